package com.telvivo.base.lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.app.ActivityCompat;

import com.telvivo.base.lib.utils.Msgs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统常量
 */
public class F {

    /**
     * These fields are static and not final, so any code can reassign them at runtime and every
     * reader sees the last value written.
     */
    public static int screenWidth = 720;

    public static String DEVICE_ID = "deviceId";

    public static String H5_URL = "http://h5.test.example:8086";

    public static String CHANNEL = "2";
    public static String VERSION = "1.2.0";//版本号
    public static String SIGNATURE = "deviceId";
    public static String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    public static String SHARE_INVITE_URL = "https://share.example";
    public static String SERVICE_PHONE = "400-000-0000";

    public static String BASE_URL = "https://api.example";
    public static String BASE_IMAGE_URL = "/xintiao/downloadFile.do?id=";

    /**
     * The progress drawable must be a LayerDrawable with at least three layers, or the cast or
     * getDrawable(2) throws. SRC_ATOP keeps layer 2's shape and alpha while replacing its colour.
     */
    public static void changeRatingBarColor(RatingBar ratingBar) {
        // 选中Rating Bar的颜色
        Drawable drawrable = ((LayerDrawable) ratingBar.getProgressDrawable()).getDrawable(2);
        drawrable.setColorFilter(Color.parseColor("#f4ac00"), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 获得刷新颜色数组
     */
    public static int[] getColorSchemeColors() {
        // Each call builds a new three-element array, so a caller may change it without affecting
        // other callers. The first and last entries are equal.
        return new int[]{-248675595, -13728519, -248675595};
    }


    public static boolean checkInteger(String strNum) {
        // Null or empty text returns false before any regex work.
        if (TextUtils.isEmpty(strNum)) {
            return false;
        }
        // The pattern accepts one or more ASCII digits only, so "007" passes while "-1", "1.5" and
        // " 1" fail. The value is never parsed, so digit strings of any length pass.
        String regExp = "^[0-9]\\d*$";
        Pattern pattern = Pattern.compile(regExp);
        Matcher m = pattern.matcher(strNum);
        return m.matches();
    }

    public static boolean numberCheck(EditText editText) {

        // A null view or null text gives false. Otherwise an empty field also gives false, because
        // checkInteger rejects it.
        if (editText == null || editText.getText() == null) {
            return false;
        }

        String text = editText.getText().toString();
        return checkInteger(text);

    }

    public static void beginCallPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // The intent is built first but started only if CALL_PHONE is granted. Without the
        // permission a toast is shown and nothing is dialed, and this method does not ask for the
        // permission.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Msgs.shortToast(context, "请先打开电话权限");
            return;
        }
        context.startActivity(intent);
    }

    public static void clickTokenInvalid() {
    }

    public static void clickLogin(Context context) {
    }

    public static String DecimalFormat6(double value) {
        // "#.000000" always prints six decimals and drops a lone leading zero. For example, 0.5
        // gives ".500000" and 3.14159265 gives "3.141593" under the default HALF_EVEN rounding.
        // The separator follows the default locale.
        DecimalFormat fnum = new DecimalFormat("#.000000");
        return fnum.format(value);
    }

    /**
     * unicode 转字符串
     */
    public static String unicode2String(String unicode) {
        StringBuffer string = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            string.append((char) data);
        }
        return string.toString();
    }

    /**
     * 字符串转换unicode
     */
    public static String string2Unicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c < 256) {
                unicode.append("\\u00");
            } else {
                unicode.append("\\u");
            }
            unicode.append(String.format(c < 256 ? "%02x" : "%04x", (int) c));
        }
        return unicode.toString();
    }

    //是否本地路径
    public static boolean isLocalPath(String url) {
        // The only test is whether a '/' appears anywhere. A null url throws NullPointerException.
        if (url.contains("/")) {
            return true;
        }
        return false;
    }


    public static List<String> getYearsAll() {
        List<String> years = new ArrayList<>();
        // Each call returns a new list of 89 labels, 2012年 through 2100年.
        for (int i = 2012; i <= 2100; i++) {
            years.add(i + "年");
        }
        return years;
    }

    public static List<String> getYearsAll2() {
        List<String> years = new ArrayList<>();
        // This gives 21 labels, 2010年 through 2030年.
        for (int i = 2010; i <= 2030; i++) {
            years.add(i + "年");
        }
        return years;
    }


    public static List<String> getMonthAll() {
        List<String> month = new ArrayList<>();
        // The labels have no padding, so they run "1月" to "12月".
        for (int i = 1; i <= 12; i++) {
            month.add(i + "月");
        }
        return month;
    }


    /**
     * 密码的校验: 8到16位数字和字母, 不能全是数字或全是字母
     */
    public static boolean isPassContainAll(String str) {
        // The two lookaheads reject strings made only of digits or only of letters. The body then
        // allows ASCII letters and digits, 8 to 16 of them. For example, "abc12345" passes, but
        // "12345678" and "abc_1234" fail. A null str throws NullPointerException.
        return str.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$");
    }


    /**
     * 手机号打码 前三后四
     */
    public static String getPhone(String phone) {
        // Null, empty, or at most seven characters come back unchanged. Longer strings keep the
        // first three and last four characters around four asterisks, so "13812345678" becomes
        // "138****5678". The output length is always 11.
        if (TextUtils.isEmpty(phone) || phone.length() <= 7) {
            return phone;
        }
        String startPhone = phone.substring(0, 3);
        String endPhone = phone.substring(phone.length() - 4, phone.length());

        return startPhone + "****" + endPhone;
    }


    public static String hideTel(String caretaker_tel) {
        if (TextUtils.isEmpty(caretaker_tel)) {
            return "****";
        }
        // Only lengths 8 and 11 are masked, e.g. "12345678" becomes "12****78". At those lengths,
        // text with non-digits does not match and is returned as is. Any other length becomes
        // "****".
        if (caretaker_tel.length() == 8) {
            caretaker_tel = caretaker_tel.replaceAll("(\\d{2})\\d{4}(\\d{2})", "$1****$2");
        } else if (caretaker_tel.length() == 11) {
            caretaker_tel = caretaker_tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            caretaker_tel = "****";
        }
        return caretaker_tel;
    }

    public static String hideName(String caretaker_name) {
        if (TextUtils.isEmpty(caretaker_name)) {
            return "***";
        }
        // The result is two asterisks plus only the last character, so "Alice" gives "**e" and a
        // one-character name "A" gives "**A".
        String carer_name = "**";
        int length = caretaker_name.length();
        if (length == 1) {
            carer_name = carer_name + caretaker_name;
        } else {
            carer_name = carer_name + caretaker_name.substring(length - 1, length);
        }
        return carer_name;
    }

    //获取多张图片地址
    public static String[] splitPicture(String urls) {
        if (TextUtils.isEmpty(urls)) {
            // This returns an empty array rather than the [""] that split would give for empty
            // text.
            return new String[]{};
        }
        // The separator contains no regex metacharacters, so it matches literally. Trailing empty
        // pieces are dropped, so "a&,&" gives ["a"].
        return urls.split("&,&");
    }

    //获取多张图片地址的第一张
    public static String getPicturesFirst(String urls) {
        String[] pictures = splitPicture(urls);
        // This check also covers a string made only of separators, whose split leaves no elements.
        if (pictures.length == 0) {
            return "";
        }
        return pictures[0];
    }


    public static String getPictureWithSplit(List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            return "";
        }
        int size = urlList.size();
        StringBuffer sb = new StringBuffer();
        // The separator goes between elements and never after the last, so ["a","b"] gives
        // "a&,&b". A null entry is appended as the text "null".
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            sb.append(url);
            if (i == size - 1) {
                continue;
            }
            sb.append("&,&");
        }
        return sb.toString();
    }

    //获取两位数的时间
    public static String getZero2Format(int count) {
        // Pads to at least two characters: 5 gives "05", 12 stays "12", and -5 gives "-5".
        String str = String.format("%02d", count);
        return str;
    }

    public static String  getRatingBar(float ratingBar){
        // Thresholds are tested from the top down, so each label covers a half-open range: 4.5
        // gets the second label. Anything below 2, including negatives and NaN, gets the last one.
        if (ratingBar>=5) {
            return "非常满意";
        } else if (ratingBar>=4) {
            return "满意";
        } else if (ratingBar>=3) {
            return "一般";
        } else if (ratingBar>=2) {
            return "较差";
        } else {
            return "非常差";
        }
    }


}
