/*
 * Drives the visitor screens end to end under Robolectric against a local park server, logged in
 * as the same staff account each time. Each test starts from the home screen, walks pages by
 * catching the next started intent and building that activity by hand, and feeds results back with
 * receiveResult where a page waits for one. Popups are found as the topmost child of the content
 * view, and lists are scrolled until a text appears. The screens' effect is then checked on the
 * server through the same API the app uses, by record id and by the total count of my applications
 * and invitations.
 */
package com.telvivo.jinxin.park.ui.visit;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ApplyVo;
import com.telvivo.jinxin.park.ui.company.SelectCompanyListActivity;
import com.telvivo.jinxin.park.ui.dialog.FaceInputAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.InviteAuthTypePopup;
import com.telvivo.jinxin.park.ui.dialog.InviteQrcodePopup;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.VisiterSendWxPopup;
import com.telvivo.jinxin.park.ui.dialog.VisitorCustomDateTimePopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.setting.UserFaceActivity;
import com.telvivo.jinxin.park.ui.setting.UserFaceAddActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehiclePlateAddActivity;
import com.telvivo.jinxin.park.widget.DatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import parkapi.ParkServer;

/** The visitor jobs J43–J47 (module 2, "访客管理" on the mine tab), as 张伟, certified staff of company 1. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    private ParkServer server;
    /**
     * API client built with the logged-in token, used only to read back what the screens sent.
     */
    private APIService api;

    @Before
    public void setUp() throws Exception {
        // A new server is started for every test and stopped in tearDown; the ids 1 to 7 and the
        // counts asserted below assume each server starts with the same five records.
        server = ParkTestSupport.startServer();
        api = ServiceUtil.createService(APIService.class, ParkTestSupport.logIn("13800000001", "abc12345"));
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Fails fast if the page started something other than the expected activity, before
        // building it with the same intent so its extras reach onCreate.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the tile or list row that shows the text, scrolling the lists down until it shows. */
    private static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Each poll either finds the text or scrolls every shown list down by 100 px; the lambda
        // returns false so anyMatch visits all lists, and the wait ends only when the text is
        // found.
        waitUntil(text, () -> findText(root, text) != null || lists(root, new ArrayList<>()).stream().anyMatch(l -> {
            l.scrollBy(0, 100);
            return false;
        }));
        View v = findText(root, text);
        // Climbs from the text to the direct child of the RecyclerView, the row view that carries
        // the click listener.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The shown lists under the view. */
    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        // Recursion stops at a shown RecyclerView, so lists nested inside it are not collected;
        // hidden lists are skipped but their children are still searched.
        if (view instanceof RecyclerView && view.isShown()) {
            out.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static <T extends View> T popup(Activity activity, Class<T> type) throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Popups are added as the last child of the content view, so only the topmost child is
        // checked until it has the wanted type.
        waitUntil(type.getSimpleName(), () -> type.isInstance(content.getChildAt(content.getChildCount() - 1)));
        return type.cast(content.getChildAt(content.getChildCount() - 1));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        // Returns an empty string while no toast has been shown, so the waits below can compare
        // with equals before the first toast.
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    /** The record as the server now holds it. */
    private ApplyVo record(int id) throws Exception {
        // Reads the record by id from the server, not from the screen, so the assertions see what
        // was actually saved.
        return api.user_getClientDetail(Datas.paramsOf("id", "" + id)).execute().body().getResult();
    }

    /** How many applications and invitations of mine the server holds. */
    private int count() throws Exception {
        // The same page-1 parameters serve both lists; totalCount is the server's total, not the
        // size of the first page, so the sum counts every record.
        Map<String, String> all = Datas.paramsOf("page", "1");
        return api.user_getMyApplyList(all).execute().body().getResult().totalCount
                + api.user_getMyInviteList(all).execute().body().getResult().totalCount;
    }

    /** The add page from the home tile 访客登记 and the entry (ll_visit1 invite, ll_visit2 apply). */
    private static VisitorInviteAddActivity addPage(int entry) throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        tap(home, "访客登记");
        // The home tile opens a chooser page, whose entry view then opens the same add page for
        // both invite and apply.
        VisitorInviteTypeActivity types = open(home, VisitorInviteTypeActivity.class);
        types.findViewById(entry).performClick();
        return open(types, VisitorInviteAddActivity.class);
    }

    /** Fills the visitor's name, phone and reason, and picks 13:00-15:00 on today's date a year on; returns that date. */
    private static String fill(VisitorInviteAddActivity add, String name, String phone) throws Exception {
        type(add, R.id.et_name_visit, name);
        type(add, R.id.et_phone_visit, phone);
        type(add, R.id.et_reason, "项目交流");
        add.findViewById(R.id.tv_date).performClick();
        VisitorCustomDateTimePopup dates = popup(add, VisitorCustomDateTimePopup.class);
        // The year wheel is the DatePicker's first child; NumberPicker.setValue does not notify
        // its listener, so the change is passed to the listener by hand to make the popup take the
        // new year.
        NumberPicker year = (NumberPicker) ((DatePicker) dates.findViewById(R.id.dp_date)).getChildAt(0);
        Calendar day = Calendar.getInstance();
        year.setValue(day.get(Calendar.YEAR) + 1);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, day.get(Calendar.YEAR), day.get(Calendar.YEAR) + 1);
        dates.findViewById(R.id.ll_submit).performClick();
        // Calendar.MONTH counts from zero, hence the +1; month and day are padded to two digits to
        // match the server's visit times.
        return String.format("%d-%02d-%02d", day.get(Calendar.YEAR) + 1, day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static void addPlate(VisitorInviteAddActivity add, String number) throws Exception {
        add.findViewById(R.id.tv_plate_add).performClick();
        // The plate page is built from the intent the add page started, so its result can be
        // returned to that same request.
        Intent intent = nextStarted(add);
        VehiclePlateAddActivity plate = Robolectric.buildActivity(VehiclePlateAddActivity.class, intent).setup().get();
        type(plate, R.id.car_plateNo_area, "浙");
        type(plate, R.id.car_plateNo_letter, "B");
        type(plate, R.id.car_plateNo_num, number);
        plate.findViewById(R.id.btn_submit).performClick();
        // Passes the plate page's result code and intent back to the add page, which then shows
        // the plate.
        shadowOf(add).receiveResult(intent, shadowOf(plate).getResultCode(), shadowOf(plate).getResultIntent());
    }

    /** 访客管理 from the mine tab. */
    private static VisitorInviteMgrActivity manager() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // rb_five switches the home screen to the mine tab, where the 访客管理 row is listed.
        home.findViewById(R.id.rb_five).performClick();
        tap(home, "访客管理");
        return open(home, VisitorInviteMgrActivity.class);
    }

    /** The detail of the record whose visit time shows the text, from 访客管理. */
    private static VisitorInviteDetailActivity detail(String time) throws Exception {
        VisitorInviteMgrActivity mgr = manager();
        tap(mgr, time);
        VisitorInviteDetailActivity detail = open(mgr, VisitorInviteDetailActivity.class);
        // The detail loads after it opens; waiting for the visit time in its texts ensures the
        // record's fields are filled before any assertion.
        waitUntil("the detail", () -> texts(detail.getWindow().getDecorView()).contains(time));
        return detail;
    }

    /** J43. */
    @Test
    public void inviteVisitorAndShareTheInvite() throws Exception {
        VisitorInviteAddActivity add = addPage(R.id.ll_visit1);
        // The invite page fills in the logged-in user's company on its own.
        assertEquals("金鑫智能科技有限公司", ((TextView) add.findViewById(R.id.tv_name_company)).getText().toString());
        String date = fill(add, "赵强", "13900000008");
        addPlate(add, "88888");
        assertEquals("浙B88888", ((TextView) add.findViewById(R.id.tv_plate)).getText().toString());
        add.findViewById(R.id.btn_submit).performClick();

        VisiterSendWxPopup share = popup(add, VisiterSendWxPopup.class);
        // Id 6 is the first record after the five the server holds, as count() shows 5 in the
        // other tests.
        ApplyVo invite = record(6);
        // All nine fields are joined with | so one assertion shows every mismatch at once; the
        // times carry the date fill() picked and its 13:00 and 15:00 slots.
        assertEquals("赵强|13900000008|浙B88888|" + date + " 13:00:00|" + date + " 15:00:00|0|3|1|1",
                String.join("|", invite.clientName, invite.clientPhone, invite.carNum, invite.visitStartTime,
                        invite.visitEndTime, "" + invite.type, "" + invite.status, "" + invite.companyId, "" + invite.isHelpPay));

        // Sharing goes to the Umeng stand-in, which answers cancelled; the page closes with the popup.
        share.findViewById(R.id.tv_wx).performClick();
        waitUntil("the share's answer", () -> toast().equals("取消分享"));
        // Once the share answers, the page is already finishing along with the popup.
        assertTrue(add.isFinishing());
    }

    /** J44. */
    @Test
    public void applyToVisitACompany() throws Exception {
        VisitorInviteAddActivity add = addPage(R.id.ll_visit2);
        add.findViewById(R.id.tv_name_company).performClick();
        Intent pick = nextStarted(add);
        SelectCompanyListActivity companies = Robolectric.buildActivity(SelectCompanyListActivity.class, pick).setup().get();
        tap(companies, "云帆软件有限公司");
        // The company list's result is returned to the add page, which then shows the company's
        // address.
        shadowOf(add).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("金鑫园区B座503", ((TextView) add.findViewById(R.id.tv_company_address)).getText().toString());
        fill(add, "张伟", "13800000001");
        add.findViewById(R.id.btn_submit).performClick();

        VistorSuccessPopup done = popup(add, VistorSuccessPopup.class);
        // The new application is again record 6, made by user 1 for the picked company.
        ApplyVo apply = record(6);
        assertEquals(1, apply.type);
        assertEquals(0, apply.status);
        assertEquals("云帆软件有限公司", apply.companyName);
        assertEquals(1, apply.creatorId);
        done.findViewById(R.id.tv_close).performClick();
        assertTrue(add.isFinishing());
    }

    /** J45. */
    @Test
    public void reviewRecordsAndRequestsAndResendAnInvite() throws Exception {
        VisitorInviteMgrActivity mgr = manager();
        View root = mgr.getWindow().getDecorView();
        // The lists are collected once, in view-tree order, so get(0) is the records list and
        // get(1) the requests list.
        List<RecyclerView> lists = lists(root, new ArrayList<>());
        // Both lists load on their own; the wait needs four records and one request before
        // checking texts.
        waitUntil("both lists", () -> lists.get(0).getAdapter().getItemCount() == 4 && lists.get(1).getAdapter().getItemCount() == 1);
        // Five server records in total, matching the four plus one rows shown.
        assertEquals(5, count());
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("访客记录", "访客请求", "审核通过", "获取授权",
                "王芳", "待回复", "2026-12-21 10:00-12:00")));

        // The request's 发送给好友 shares the invite again through the Umeng stand-in.
        View row = findText(root, "王芳");
        // Climbs to the row of the request so its own tv_send button is the one clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_send).performClick();
        popup(mgr, VisiterSendWxPopup.class).findViewById(R.id.tv_wx).performClick();
        waitUntil("the share's answer", () -> toast().equals("取消分享"));
        // Record 3 keeps status 3 after the share is answered.
        assertEquals(3, record(3).status);
    }

    /** J46. */
    @Test
    public void viewAVisitAndCancelMyApplication() throws Exception {
        VisitorInviteDetailActivity detail = detail("2026-12-22 14:00-16:00");
        TextView status = detail.findViewById(R.id.tv_status_auth);
        assertEquals("待审核", status.getText().toString());
        assertEquals("参观实验室", ((TextView) detail.findViewById(R.id.tv_reason)).getText().toString());
        // The submit button cancels an application still awaiting review, after the confirm popup.
        detail.findViewById(R.id.btn_submit).performClick();
        popup(detail, MessageAlertPopup.class).findViewById(R.id.btn_confirm).performClick();

        waitUntil("the cancelled state", () -> status.getText().toString().equals("已撤销"));
        // After cancelling, the submit button is hidden so the application cannot be cancelled
        // twice.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(6, record(2).status);
    }

    private static void writeFace(String name) throws Exception {
        // A 120×160 image filled with one colour, enough for the face picker to show and the
        // server to store.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 190, 160));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes the public Pictures directory if it is not there yet; the gallery dialog
        // below lists files from there.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality 100 is ignored; the file's byte length is compared
            // with the server's copy at the end.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void clickBox(View view, String name) {
        // Walks the tree depth first and clicks every CheckBox whose text equals the name, not
        // only the first one.
        if (view instanceof CheckBox && name.contentEquals(((CheckBox) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickBox(((ViewGroup) view).getChildAt(i), name);
            }
        }
    }

    /** J47: by QR code (record 1), by phone (record 4) and by face (record 5). */
    @Test
    public void authoriseAccessByQrCodePhoneAndFace() throws Exception {
        VisitorInviteDetailActivity detail = detail("2026-12-20 09:00-11:30");
        detail.findViewById(R.id.btn_submit).performClick();
        // Choosing the QR code way saves applyType 2 on record 1 and gives it an image served by
        // the test server.
        popup(detail, InviteAuthTypePopup.class).findViewById(R.id.tv_qrcode).performClick();
        ImageView qr = popup(detail, InviteQrcodePopup.class).findViewById(R.id.img_qrcode);
        assertEquals(2, record(1).applyType);
        String url = record(1).image;
        assertTrue(url.startsWith(server.baseUrl()));
        // The QR image is loaded into the popup after it appears, so the wait ends once a drawable
        // is set.
        waitUntil("the QR code in the popup", () -> qr.getDrawable() != null);

        detail = detail("2026-12-23 09:00-10:00");
        detail.findViewById(R.id.btn_submit).performClick();
        popup(detail, InviteAuthTypePopup.class).findViewById(R.id.tv_phone).performClick();
        TextView info = detail.findViewById(R.id.tv_code_info);
        // The phone way shows the text inline on the detail page instead of a popup, and sets
        // applyType 3 on record 4.
        waitUntil("the phone access", () -> info.isShown() && info.getText().toString().equals("拜访时间段内到公司联系"));
        assertEquals(3, record(4).applyType);

        // The picture is written before the face pages open, so the gallery dialog can list it.
        writeFace("face.png");
        detail = detail("2026-12-24 15:00-17:00");
        detail.findViewById(R.id.btn_submit).performClick();
        popup(detail, InviteAuthTypePopup.class).findViewById(R.id.tv_face).performClick();
        UserFaceActivity faces = open(detail, UserFaceActivity.class);
        faces.findViewById(R.id.ll_add).performClick();
        Intent intent = nextStarted(faces);
        UserFaceAddActivity add = Robolectric.buildActivity(UserFaceAddActivity.class, intent).setup().get();
        // The face add page opens the gallery dialog in its setup, so it is the latest dialog
        // shown.
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        clickBox(gallery.getWindow().getDecorView(), "face.png");
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The face popup shows once the picked picture has been handled, after which record 5 has
        // applyType 1.
        popup(add, FaceInputAlertPopup.class);
        assertEquals(1, record(5).applyType);
        String image = record(5).image;
        assertTrue(image.startsWith(server.baseUrl()));
        // The file downloaded from the record's image link has the same byte length as the picture
        // written above, so the upload reached the server whole.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "face.png").length(),
                new OkHttpClient().newCall(new Request.Builder().url(image).build()).execute().body().bytes().length);
    }

    /** An empty field shows the page's own message and sends nothing; the visitor's parking paid by me goes to WeChat and Alipay, which leave it unpaid. */
    @Test
    public void checksBeforeSendingAndPaysTheVisitorsParking() throws Exception {
        VisitorInviteAddActivity add = addPage(R.id.ll_visit2);
        add.findViewById(R.id.btn_submit).performClick();
        // The apply entry checks the company first, so that message shows before any other empty
        // field is checked.
        assertEquals("请输入拜访企业", toast());
        add = addPage(R.id.ll_visit1);
        add.findViewById(R.id.btn_submit).performClick();
        // The invite entry has the company filled in, so the visitor's name is the first field
        // checked.
        assertEquals("输入访客姓名", toast());
        // Paying for the visitor's parking needs a plate first.
        add.findViewById(R.id.rb_personal).performClick();
        assertEquals("请先添加车牌号", toast());
        // Without a plate the choice is refused and rb_no stays checked.
        assertTrue(((android.widget.RadioButton) add.findViewById(R.id.rb_no)).isChecked());
        // None of the refused submits reached the server; the count is still five.
        assertEquals(5, count());

        fill(add, "赵强", "13900000008");
        addPlate(add, "88888");
        // Two plates are added before the parking payment is chosen.
        addPlate(add, "66666");
        add.findViewById(R.id.rb_personal).performClick();
        // The amount due uses the fee of the parking rule's answer, which also shows the tips for 个人代缴.
        View tips = add.findViewById(R.id.tv_tips);
        // The tips show only after the parking rule's answer arrives, which is also when the fee
        // is known.
        waitUntil("the parking fee", tips::isShown);
        for (int way : new int[]{R.id.rb_alipay, R.id.rb_wxpay}) {
            // Each submit opens a new payment popup, which shows ￥20.
            add.findViewById(R.id.btn_submit).performClick();
            PaymentPopup pay = popup(add, PaymentPopup.class);
            assertTrue(texts(pay).contains("￥20"));
            pay.findViewById(way).performClick();
            pay.findViewById(R.id.ll_pay).performClick();
            // Alipay answers with 支付失败 and WeChat with 请安装微信客户端; either way nothing is paid.
            String answer = way == R.id.rb_alipay ? "支付失败" : "请安装微信客户端";
            waitUntil(answer, () -> toast().equals(answer));
        }
        // Each of the two submits saved one record, taking the count from 5 to 7.
        assertEquals(7, count());
        // Record 7, the latest, is the second of the two orders, saved with isHelpPay 2.
        assertEquals(2, record(7).isHelpPay);
        // A failed payment leaves the page open.
        assertFalse(add.isFinishing());
    }
}
