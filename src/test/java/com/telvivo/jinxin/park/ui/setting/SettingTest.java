/*
 * Checks start-up with the version check, the home tabs, third-party login and the settings and
 * profile pages, each driven through Robolectric against a ParkServer started in setUp. setUp also
 * redirects System.out into a buffer, which sentCode scans for the verification code the server
 * prints, and tearDown puts the console back before stopping the server. Robolectric records
 * started pages without launching them: a test takes the intent with nextStarted, builds the page
 * with open, and for pages started for a result passes the result back with returnResult. Outcomes
 * are checked on screen and again through APIService, direct downloads, or the server's stored
 * rows.
 */
package com.telvivo.jinxin.park.ui.setting;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.logIn;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.rows;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.activity.AppUpdateActivity;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.LoginThirdVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.company.CompanyAuthEditActivity;
import com.telvivo.jinxin.park.ui.company.CompanyAuthInfoActivity;
import com.telvivo.jinxin.park.ui.company.SelectCompanyDepartListActivity;
import com.telvivo.jinxin.park.ui.company.SelectCompanyListActivity;
import com.telvivo.jinxin.park.ui.login.BindThirdActivity;
import com.telvivo.jinxin.park.ui.login.LoginActivity;
import com.telvivo.jinxin.park.ui.login.LoginFragment;
import com.telvivo.jinxin.park.ui.main.MainActivity;
import com.telvivo.jinxin.park.ui.navigation.NaviTab4Fragment;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutMacketDetailActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/**
 * J2 the version check, J3 and J7 on the home tab, J13 third-party login, and the settings and
 * profile jobs J16 to J24, each from the home screen against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Started before each test and stopped after it; rows(server, ...) reads its stored tables
     * directly.
     */
    private ParkServer server;
    /**
     * Controller of the home page built by tab5; kept so tests can pause and resume that same
     * instance to make it reload.
     */
    private ActivityController<NavigationActivity> homeRun;
    /**
     * The real stdout, saved when the test object is made so tearDown can restore it.
     */
    private final PrintStream console = System.out;
    /**
     * Collects all that is printed during a test, including the server's code lines that sentCode
     * matches and that the phone test checks for.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        // Autoflush sends each println straight into the buffer, and UTF-8 keeps the text readable
        // when decoded again.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(console);
        ParkTestSupport.stopServer(server);
    }

    /** The code the server printed for the phone and code type. */
    private String sentCode(String phone, int type) throws Exception {
        // Phone and type go into the pattern as they are, and the group captures the digits after
        // code=; for phone 13800000009 and type 3 it matches phone=13800000009 type=3 code=
        // followed by digits.
        Pattern sent = Pattern.compile("phone=" + phone + " type=" + type + " code=(\\d+)");
        waitUntil("the code on the server's console", () -> sent.matcher(printed.toString()).find());
        // The buffer is matched again because the matcher inside the lambda is not kept; find()
        // now succeeds, as the wait has just seen it match.
        Matcher m = sent.matcher(printed.toString());
        m.find();
        return m.group(1);
    }

    private static APIService api(String token) {
        return ServiceUtil.createService(APIService.class, token);
    }

    private static UserInfoVo userInfo(String token) throws Exception {
        // devType 2 is sent with the request; the result is the server's current profile, not the
        // copy AccountUtil holds.
        return api(token).user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult();
    }

    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Only the latest toast is compared, so a toast that follows can hide the one waited for; the
     * phone-change test uses showedToast for that reason.
     */
    private static void waitToast(String text) throws Exception {
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture in the device's Pictures folder, where the picker looks; returns its bytes. */
    private static byte[] writeImage(String name, int color) throws Exception {
        // A 60x60 bitmap of one colour, written as PNG so each test file has a distinct colour and
        // content.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's bytes are returned rather than the bitmap so tests can compare them byte for
        // byte with what the server serves back.
        return Files.readAllBytes(file.toPath());
    }

    /** Ticks the named pictures in the picker's dialog and confirms. */
    private static void pick(String... names) {
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        for (String name : names) {
            // Each name is a row label in the dialog; findText gives null for a missing name and
            // the click then throws.
            findText(gallery.getWindow().getDecorView(), name).performClick();
        }
        // Its OK shows in the accent colour, not white on white.
        assertEquals(gallery.getContext().getColor(R.color.colorAccent),
                gallery.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        // The OK button is taken from the same dialog whose rows were ticked.
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the OK click posted, so the page has the picked files
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the upload's progress dialog to close. */
    private static void uploaded() throws Exception {
        // Called right after pick, when the latest dialog is the upload's progress dialog; later
        // it could be another dialog.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("the upload", () -> !progress.isShowing());
    }

    /** Hands the started page's result back to the page that started it. */
    private static void returnResult(Activity from, Intent intent, Activity page) {
        // Passes the page's result code and intent to the starting page as the reply to that
        // intent, which Robolectric does not do by itself.
        shadowOf(from).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Taps the form's field, picks the row on the list page it opens, hands it back; returns that page. */
    private static View choose(Activity form, int field, Class<? extends Activity> list, String row) throws Exception {
        // Tapping the field starts the list page for a result; that intent is reused when handing
        // the result back.
        form.findViewById(field).performClick();
        Intent intent = nextStarted(form);
        Activity page = open(list, intent);
        // The rows load from the server, so the wanted row is waited for before it is clicked.
        waitUntil(row, () -> findText(root(page), row) != null);
        findText(root(page), row).performClick();
        returnResult(form, intent, page);
        // The list page's root is returned so a caller can check what else it showed.
        return root(page);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails here if the intent targets another class, so a wrong navigation is reported at
        // this point rather than in later lookups.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Tab 5 of the home screen, with the user shown. */
    private NavigationActivity tab5(String name) throws Exception {
        // A fresh home page each time; kept in homeRun for later pause and resume.
        homeRun = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity home = homeRun.get();
        home.findViewById(R.id.rb_five).performClick();
        // The tab is ready once the name, or for a logged-out user the login text, appears among
        // its texts.
        waitUntil("tab 5 with " + name, () -> texts(root(home)).contains(name));
        return home;
    }

    /** A tile of tab 5's lower grid: the FrameLayout around its title's LinearLayout. */
    private static void tapTile(NavigationActivity home, String title) {
        ((View) findText(root(home), title).getParent().getParent()).performClick();
    }

    /** The settings page, opened from the header of tab 5 as 张伟. */
    private static SettingActivity openSettings(NavigationActivity home) throws Exception {
        // ll_login_on is the header row that opens settings for a logged-in user.
        home.findViewById(R.id.ll_login_on).performClick();
        SettingActivity setting = open(SettingActivity.class, nextStarted(home));
        // The phone row is filled from the profile, so seeing 13800000001 means the page has
        // loaded.
        waitUntil("the profile", () -> "13800000001".equals(text(setting, R.id.tv_phone)));
        return setting;
    }

    /** J2. */
    @Test
    public void newVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Sets version 2 on the first stored version row so that the check at start-up offers an
        // update.
        rows(server, "versions").get(0).addProperty("version", 2);
        // Set before MainActivity is built, so start-up does not stop at the protocol step.
        AccountUtil.getInstance().setProtocolAgree(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("1. 首页模块可自定义\n2. 修复已知问题"));
        // All three dialog buttons must use the accent colour.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            assertEquals(main.getColor(R.color.colorAccent), dialog.getButton(which).getCurrentTextColor());
        }

        // The installer takes package files.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, apk);

        // In this dialog the negative button starts the download page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppUpdateActivity update = open(AppUpdateActivity.class, nextStarted(main));
        Intent install = nextStarted(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved under apkUpgrade in the app's external files; exactly one file
        // means one download.
        File[] saved = update.getExternalFilesDir("apkUpgrade").listFiles();
        assertEquals(1, saved.length);
        // The install intent must point at that saved file.
        assertTrue(install.getData().toString().endsWith(saved[0].getName()));
        // The saved file must equal the bytes the version row's url serves.
        assertArrayEquals(fetch(rows(server, "versions").get(0).get("url").getAsString()),
                Files.readAllBytes(saved[0].toPath()));
        // The update page finishes itself once the installer is started.
        assertTrue(update.isFinishing());
    }

    /** J3. */
    @Test
    public void homeBadgeShowsTheUnreadCount() throws Exception {
        String token = logIn("13800000001", "abc12345");
        NavigationActivity home = ParkTestSupport.openHome();
        // The server's own unread count, 2 here, is what the badge must show.
        int cnt = api(token).user_getNotReadMessageCnt(Datas.paramsOf()).execute().body().getResult().cnt;
        assertEquals(2, cnt);
        TextView badge = home.findViewById(R.id.tv_msg_count);
        // isShown needs the badge and its parents visible; the count is compared as text, so 2
        // must read "2".
        waitUntil("the badge", () -> badge.isShown() && badge.getText().toString().equals("" + cnt));
    }

    /** J7. */
    @Test
    public void travelTileGoesToWechatAndShopTileOpensTheShop() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // No WeChat here: its SDK refuses, and no page opens.
        home.findViewById(R.id.ll_travel_local).performClick();
        // null means no page was started for the travel tile.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.ll_starbucks).performClick();
        // Not logged in yet, so the shop tile leads to the login page first.
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        logIn("13800000001", "abc12345");
        // After logging in, the same tile opens the shop.
        home.findViewById(R.id.ll_starbucks).performClick();
        Intent shop = nextStarted(home);
        assertEquals(TakeoutMacketDetailActivity.class.getName(), shop.getComponent().getClassName());
        // key_id 7 is the shop the tile opens.
        assertEquals(7, shop.getIntExtra("key_id", 0));
    }

    /** J13. */
    @Test
    public void wechatSignInIsCancelledAndANewAccountBindsAPhone() throws Exception {
        // No one is logged in here, so tab 5 shows the login text.
        NavigationActivity home = tab5("登录 / 注册");
        home.findViewById(R.id.ll_login_off).performClick();
        LoginActivity login = open(LoginActivity.class, nextStarted(home));
        // The checkbox is ticked before the sign-in button, as on the bind page below.
        login.findViewById(R.id.ckb).performClick();
        login.findViewById(R.id.tv_wechat).performClick();
        waitToast("授权已取消");
        // A cancelled sign-in leaves the login page open.
        assertFalse(login.isFinishing());

        // What the sign-in would hand back for a WeChat account that has no phone yet.
        LoginThirdVo third = api(null).app_thirdLogin(Datas.paramsOf("threeId", "wx_uid_new", "openId", "wx_openid_new",
                "threeNickname", "小新", "threeAvatar", "", "type", "1")).execute().body().getResult();
        // The first fragment of the login page is the LoginFragment that handles third-party
        // replies.
        LoginFragment fragment = (LoginFragment) login.getSupportFragmentManager().getFragments().get(0);
        // A reply for an account without a phone makes the fragment start the bind page.
        fragment.respThirdLoginSuccess(third);
        Intent bindIntent = nextStarted(login);
        BindThirdActivity bind = open(BindThirdActivity.class, bindIntent);
        type(bind, R.id.et_phone, "13800000009");
        bind.findViewById(R.id.btn_verification).performClick();
        // Type 3 is the code type the bind page asks the server for.
        type(bind, R.id.et_verification, sentCode("13800000009", 3));
        type(bind, R.id.et_pwd, "bind1234");
        bind.findViewById(R.id.ckb).performClick();
        bind.findViewById(R.id.btn_login).performClick();
        waitUntil("the bind page to close", bind::isFinishing);
        // The bind page was started for a result; passing it back lets the login page finish.
        returnResult(login, bindIntent, bind);
        waitUntil("the login to finish", login::isFinishing);

        UserInfoVo me = AccountUtil.getInstance().getUserInfo();
        assertEquals("13800000009", me.phone);
        assertEquals("小新", me.nickname);
        // The server's profile must list the third-party id sent above.
        assertEquals("wx_uid_new", userInfo(AccountUtil.getInstance().getToken()).threeAccountList.get(0).threeId);
    }

    /** J16. */
    @Test
    public void editAvatarNicknameGenderAndPush() throws Exception {
        String token = logIn("13800000001", "abc12345");
        byte[] picture = writeImage("me.png", Color.BLUE);
        NavigationActivity home = tab5("张伟");
        SettingActivity setting = openSettings(home);

        setting.findViewById(R.id.ll_head).performClick();
        pick("me.png");
        // The avatar URL changes from the seeded one once the upload and save have finished.
        waitUntil("the new avatar", () -> !AccountUtil.getInstance().getUserInfo().avatar.contains("avatar_zhangwei"));

        setting.findViewById(R.id.ll_name).performClick();
        Intent nameIntent = nextStarted(setting);
        NameFunctionActivity name = open(NameFunctionActivity.class, nameIntent);
        assertEquals("张伟", text(name, R.id.et_name));
        type(name, R.id.et_name, "伟哥");
        name.findViewById(R.id.btn_save).performClick();
        // The name page's result goes back to settings, which then shows the new name.
        returnResult(setting, nameIntent, name);
        waitUntil("the new name", () -> "伟哥".equals(text(setting, R.id.tv_name)));

        setting.findViewById(R.id.ll_gender).performClick();
        // One tap on the gender row changes it to 女, which the server stores as 2.
        waitUntil("the gender", () -> "女".equals(text(setting, R.id.tv_gender)));
        setting.findViewById(R.id.sw_push).performClick();
        // One tap on the switch gives isOpenPush 2; the saved profile below must agree.
        waitUntil("the push switch", () -> AccountUtil.getInstance().getUserInfo().isOpenPush == 2);

        UserInfoVo saved = userInfo(token);
        assertEquals("伟哥", saved.nickname);
        assertEquals(2, saved.gender);
        assertEquals(2, saved.isOpenPush);
        // The stored avatar must serve back the exact bytes written to me.png.
        assertArrayEquals(picture, fetch(saved.avatar));
        setting.finish();
        // Pausing and resuming the home page makes tab 5 show the changed name.
        homeRun.pause().resume();
        waitUntil("tab 5 with the new name", () -> texts(root(home)).contains("伟哥"));
    }

    /** J17. */
    @Test
    public void changeTheBoundPhone() throws Exception {
        logIn("13800000001", "abc12345");
        SettingActivity setting = openSettings(tab5("张伟"));
        setting.findViewById(R.id.ll_phone).performClick();
        Intent phoneIntent = nextStarted(setting);
        PhoneFunctionActivity phone = open(PhoneFunctionActivity.class, phoneIntent);
        type(phone, R.id.et_phone, "13800000088");
        phone.findViewById(R.id.btn_verification).performClick();
        // Type 4 is the code type for changing the phone.
        type(phone, R.id.et_verification, sentCode("13800000088", 4));
        phone.findViewById(R.id.btn_login).performClick();
        waitUntil("the page to close", phone::isFinishing);
        returnResult(setting, phoneIntent, phone);
        waitUntil("the new phone", () -> "13800000088".equals(text(setting, R.id.tv_phone)));

        // The old number no longer logs in, and the same password works with the new one.
        assertEquals("该手机号未注册", passwordLogin("13800000001", "abc12345").getMessage());
        assertTrue(passwordLogin("13800000088", "abc12345").isSuccess());
    }

    /**
     * Calls the login API directly, without touching AccountUtil, to see what the server now
     * accepts.
     */
    private static ApiResponseBody<?> passwordLogin(String phone, String pwd) throws Exception {
        return api(null).app_loginByPassword(Datas.paramsOf("phone", phone, "password", pwd, "devType", "2"))
                .execute().body();
    }

    /** J18. */
    @Test
    public void changeThePassword() throws Exception {
        logIn("13800000001", "abc12345");
        SettingActivity setting = openSettings(tab5("张伟"));
        setting.findViewById(R.id.ll_pwd).performClick();
        PwdFunctionActivity pwd = open(PwdFunctionActivity.class, nextStarted(setting));
        // The page fills in the account's own phone; the code is sent there with type 5.
        assertEquals("13800000001", text(pwd, R.id.et_phone));
        pwd.findViewById(R.id.btn_verification).performClick();
        type(pwd, R.id.et_verification, sentCode("13800000001", 5));
        type(pwd, R.id.et_pwd, "secret778");
        pwd.findViewById(R.id.btn_login).performClick();
        waitUntil("the page to close", pwd::isFinishing);

        // The old password is refused and the new one works.
        assertEquals("手机号或密码错误", passwordLogin("13800000001", "abc12345").getMessage());
        assertTrue(passwordLogin("13800000001", "secret778").isSuccess());
    }

    /** J19. */
    @Test
    public void unbindWechatThenBindingIsCancelled() throws Exception {
        String token = logIn("13800000001", "abc12345");
        SettingActivity setting = openSettings(tab5("张伟"));
        // Seeded as bound, so the first tap unbinds.
        assertEquals("已绑定", text(setting, R.id.tv_wechat));
        setting.findViewById(R.id.ll_wechat).performClick();
        waitUntil("the row to show unbound", () -> "未绑定".equals(text(setting, R.id.tv_wechat)));
        // The server no longer lists any third-party account.
        assertTrue(userInfo(token).threeAccountList.isEmpty());

        // The second tap tries to bind again, which is cancelled here, so the row stays unbound.
        setting.findViewById(R.id.ll_wechat).performClick();
        waitToast("授权已取消");
        assertEquals("未绑定", text(setting, R.id.tv_wechat));
    }

    /** J20. */
    @Test
    public void logOutFromSettings() throws Exception {
        String token = logIn("13800000001", "abc12345");
        NavigationActivity home = tab5("张伟");
        SettingActivity setting = openSettings(home);
        setting.findViewById(R.id.btn_logout).performClick();
        waitUntil("the settings to close", setting::isFinishing);

        assertFalse(AccountUtil.getInstance().hasLogin());
        // The old token is refused after logout, so the session ended on the server too.
        assertTrue(api(token).user_getUserInfo(Datas.paramsOf()).execute().body().isTokenInvalid());
        // The home screen goes back to its first tab; tab 5 asks to log in.
        home.findViewById(R.id.rb_five).performClick();
        // Both headers are checked: the login row visible and the logged-in row hidden.
        waitUntil("the login prompt", () -> home.findViewById(R.id.ll_login_off).isShown()
                && !home.findViewById(R.id.ll_login_on).isShown());
        // The score reads -- for a logged-out user.
        assertEquals("--", text(home, R.id.tv_score));
        // The order list on the NaviTab4Fragment must be emptied as well.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NaviTab4Fragment) {
                RecyclerView orders = f.getView().findViewById(R.id.libbase_recycler_view);
                assertEquals(0, orders.getAdapter().getItemCount());
            }
        }
    }

    /** J21. */
    @Test
    public void registerThenDeleteMyFace() throws Exception {
        String token = logIn("13800000001", "abc12345");
        byte[] face = writeImage("face.png", Color.GREEN);
        NavigationActivity home = tab5("张伟");
        tapTile(home, "人脸设置");
        UserFaceActivity faces = open(UserFaceActivity.class, nextStarted(home));
        // The add button shows once the page knows this user has no face yet.
        waitUntil("the add button", () -> faces.findViewById(R.id.ll_add).isShown());

        faces.findViewById(R.id.ll_add).performClick();
        Intent addIntent = nextStarted(faces);
        UserFaceAddActivity add = open(UserFaceAddActivity.class, addIntent);
        pick("face.png");
        waitUntil("the result popup", () -> texts(root(add)).contains("录入成功"));
        // tv_close belongs to the result popup, which is part of the page's window.
        root(add).findViewById(R.id.tv_close).performClick();
        waitUntil("the add page to close", add::isFinishing);
        returnResult(faces, addIntent, add);
        waitUntil("the face", () -> faces.findViewById(R.id.ll_photo).isShown());
        // The face API returns the face's URL as a plain string.
        String url = (String) api(token).user_getUserFace(Datas.paramsOf()).execute().body().getResult();
        assertArrayEquals(face, fetch(url));

        faces.findViewById(R.id.tv_del).performClick();
        waitUntil("the confirm popup", () -> root(faces).findViewById(R.id.btn_confirm) != null);
        root(faces).findViewById(R.id.btn_confirm).performClick();
        waitUntil("the add button again", () -> faces.findViewById(R.id.ll_add).isShown());
        assertEquals("", api(token).user_getUserFace(Datas.paramsOf()).execute().body().getResult());
    }

    /** J22. */
    @Test
    public void sendFeedbackWithPhotos() throws Exception {
        logIn("13800000001", "abc12345");
        byte[] one = writeImage("a.png", Color.RED);
        byte[] two = writeImage("b.png", Color.YELLOW);
        NavigationActivity home = tab5("张伟");
        tapTile(home, "意见反馈");
        FeedbackActivity feedback = open(FeedbackActivity.class, nextStarted(home));
        RecyclerView photos = feedback.findViewById(R.id.recycler);
        // Child 0 is the add cell that opens the picker.
        photos.getChildAt(0).performClick();
        pick("a.png", "b.png");
        type(feedback, R.id.et_content, "停车场B口的灯坏了");
        type(feedback, R.id.et_contact, "13900000000");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitToast("提交成功");
        assertTrue(feedback.isFinishing());

        JsonObject row = rows(server, "feedbacks").get(0);
        assertEquals("停车场B口的灯坏了", row.get("content").getAsString());
        assertEquals("13900000000", row.get("contact").getAsString());
        // The stored images field joins URLs with &,&; the two pieces keep pick order.
        String[] urls = row.get("images").getAsString().split("&,&");
        // On failure the message shows the whole stored row.
        assertEquals(row.toString(), 2, urls.length);
        assertArrayEquals(one, fetch(urls[0]));
        assertArrayEquals(two, fetch(urls[1]));
    }

    /** J23. */
    @Test
    public void pointsHistoryFromTheServer() throws Exception {
        logIn("13800000001", "abc12345");
        NavigationActivity home = tab5("张伟");
        home.findViewById(R.id.ll_score).performClick();
        ScoreListActivity scores = open(ScoreListActivity.class, nextStarted(home));
        waitUntil("the points", () -> texts(root(scores)).contains("意见反馈被采纳"));
        // 320 is this user's total in the stored data.
        assertEquals("320", text(scores, R.id.tv_score));
        // 张伟's four entries (李娜's is not among them), newest first.
        RecyclerView list = scores.findViewById(R.id.libbase_recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        // The first six texts: the header, the total, then the newest entry's title, time and
        // points, and the next entry's title.
        assertEquals(Arrays.asList("我的积分", "320", "意见反馈被采纳", "2024-05-10 09:00:00", "+50", "积分兑换停车券"),
                texts(root(scores)).subList(0, 6));
    }

    /** J24. */
    @Test
    public void certifyMyCompany() throws Exception {
        // The second seeded account logs in by code, with type 1 for the login code.
        api(null).app_sendVerificationCode(Datas.paramsOf("phone", "13800000002", "type", "1")).execute();
        String token = api(null).app_loginByCode(Datas.paramsOf("phone", "13800000002",
                "verificationCode", sentCode("13800000002", 1), "devType", "2")).execute().body().getResult().token;
        // AccountUtil is filled with the token and profile directly, not through the login page.
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setUserInfo(userInfo(token));
        writeImage("front.png", Color.CYAN);
        writeImage("back.png", Color.MAGENTA);
        NavigationActivity home = tab5("李娜");
        // This user starts without a company certification.
        assertEquals("未认证", text(home, R.id.tv_company_status));
        home.findViewById(R.id.ll_company_auth).performClick();
        CompanyAuthEditActivity edit = open(CompanyAuthEditActivity.class, nextStarted(home));

        type(edit, R.id.et_name_real, "李娜");
        type(edit, R.id.et_idcode, "330100199511020022");
        choose(edit, R.id.tv_name_company, SelectCompanyListActivity.class, "云帆软件有限公司");
        // Only the chosen company's departments.
        assertNull(findText(choose(edit, R.id.tv_depart, SelectCompanyDepartListActivity.class, "运营部"), "研发部"));
        edit.findViewById(R.id.img_card_a).performClick();
        pick("front.png");
        // Each pick uploads at once; waiting for its progress dialog keeps the second pick from
        // reading the first upload's dialog.
        uploaded();
        edit.findViewById(R.id.img_card_b).performClick();
        pick("back.png");
        uploaded();
        edit.findViewById(R.id.btn_submit).performClick();
        waitToast("认证已提交");
        assertTrue(edit.isFinishing());

        // The request just sent is read from index 1 of the stored companyAuths rows.
        JsonObject auth = rows(server, "companyAuths").get(1);
        assertEquals("云帆软件有限公司", auth.get("companyName").getAsString());
        // The two ID card images are stored as two URLs joined by &,&.
        assertEquals(2, auth.get("idCodeImages").getAsString().split("&,&").length);
        // Resuming the home page reloads it, so the status changes to 待认证.
        homeRun.pause().resume();
        waitUntil("the new status", () -> "待认证".equals(text(home, R.id.tv_company_status)));
        home.findViewById(R.id.ll_company_auth).performClick();
        CompanyAuthInfoActivity info = open(CompanyAuthInfoActivity.class, nextStarted(home));
        waitUntil("what was sent", () -> "运营部".equals(text(info, R.id.tv_depart)));
        assertEquals("云帆软件有限公司", text(info, R.id.tv_name_company));
        assertEquals("李娜", text(info, R.id.et_name_real));
        // The submit button's text shows the review state.
        assertEquals("审核中", text(info, R.id.btn_submit));
    }

    /** Empty fields show the code's own message and send nothing. */
    @Test
    public void emptyFieldsAreRefusedOnThePage() throws Exception {
        logIn("13800000001", "abc12345");
        NavigationActivity home = tab5("张伟");
        tapTile(home, "意见反馈");
        FeedbackActivity feedback = open(FeedbackActivity.class, nextStarted(home));
        feedback.findViewById(R.id.btn_submit).performClick();
        waitToast("Please fill in your comments!");
        // rows gives null while no feedback has been stored, so nothing was sent.
        assertNull(rows(server, "feedbacks"));

        SettingActivity setting = openSettings(home);
        setting.findViewById(R.id.ll_name).performClick();
        NameFunctionActivity name = open(NameFunctionActivity.class, nextStarted(setting));
        // A single space counts as empty, so the name page stays open.
        type(name, R.id.et_name, " ");
        name.findViewById(R.id.btn_save).performClick();
        waitToast("请输入昵称");
        assertFalse(name.isFinishing());
    }

    /** A short number is refused on the page; the server refuses a registered one and a wrong code. */
    @Test
    public void changingPhoneRefusesBadNumbersAndWrongCode() throws Exception {
        logIn("13800000001", "abc12345");
        SettingActivity setting = openSettings(tab5("张伟"));
        setting.findViewById(R.id.ll_phone).performClick();
        PhoneFunctionActivity phone = open(PhoneFunctionActivity.class, nextStarted(setting));
        type(phone, R.id.et_phone, "138000");
        phone.findViewById(R.id.btn_verification).performClick();
        waitToast("请输入正确的手机号!");
        // No code= line on the console means no code was sent for the short number.
        assertFalse(printed.toString().contains("code="));

        type(phone, R.id.et_phone, "13800000002");
        phone.findViewById(R.id.btn_verification).performClick();
        // 13800000002 already belongs to another account.
        waitToast("该手机号已注册");

        type(phone, R.id.et_phone, "13800000077");
        phone.findViewById(R.id.btn_verification).performClick();
        String code = sentCode("13800000077", 4);
        // Any six digits other than the real code: if it is 000000 then 111111 is typed, otherwise
        // 000000.
        type(phone, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.btn_login).performClick();
        // Any toast, not the latest: the code's own answer (验证码发送成功) may come after the refusal.
        waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        // A wrong code leaves the page open.
        assertFalse(phone.isFinishing());
        // The server still holds the old phone.
        assertEquals("13800000001", userInfo(AccountUtil.getInstance().getToken()).phone);
    }
}
