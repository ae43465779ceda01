/*
 * Covers the life-pay pages under Robolectric against a fresh local park server for each test:
 * binding and unbinding rooms, viewing and paying property bills, and electricity top-ups,
 * records, usage charts and accounts. setUp captures standard output so that sentCode can read the
 * verification code the server prints, and tearDown restores it before stopping the server. Pages
 * are opened by following each started intent. Results the system would hand back, from the
 * cashier or the binding form, are delivered with receiveResult. Server state is checked through
 * APIService calls made with the login token kept in token.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import static com.telvivo.jinxin.park.ParkTestSupport.click;
import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.telvivo.jinxin.park.ui.electricity.ElectricAccountAddActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricAccountMgrActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricChartActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricPayActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricPayRecordActivity;
import com.telvivo.jinxin.park.ui.login.LoginActivity;
import com.telvivo.jinxin.park.ui.main.PaymentActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.widget.CurveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parkapi.ParkServer;

/** J57–J63: life pay from the home tab's "生活缴费": rooms, property bills and electricity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LifePayTest {

    /**
     * The number used to log in, matched in the verification code line and typed into the binding
     * forms.
     */
    private static final String PHONE = "13800000001";

    private ParkServer server;
    /**
     * Set by openLifePay unless it opens as a guest; boundRooms and cardBalance use it, so they
     * need a logged-in open first.
     */
    private String token;
    /**
     * Kept so that tearDown can put the real standard output back.
     */
    private final PrintStream console = System.out;
    /**
     * Collects everything printed during the test, including the server's code lines that sentCode
     * reads.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        // Autoflush and UTF-8 put each printed line into the buffer at once, with Chinese text
        // intact.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(console);
        ParkTestSupport.stopServer(server);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = nextStarted(from);
        // Checks that the started intent targets the expected class before building the page.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the view with the id in the list row that shows the text. */
    private static void tapInRow(View root, String text, int id) {
        View view = findText(root, text);
        // Climbs from the text until an ancestor holds a view with the id, which is the row's own
        // button such as tv_qie or tv_del. The text must exist and sit under such an ancestor.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The life-pay page from the home tab's tile, 张伟 logged in unless guest. */
    private LifepayMainActivity openLifePay(boolean guest) throws Exception {
        // A guest open logs nobody in and leaves token as it was.
        if (!guest) {
            token = ParkTestSupport.logIn(PHONE, "abc12345");
        }
        NavigationActivity home = ParkTestSupport.openHome();
        RecyclerView grid = home.findViewById(R.id.rv_types);
        // The tile is clicked once the home grid has loaded it.
        waitUntil("the 生活缴费 tile", () -> findText(grid, "生活缴费") != null);
        click(grid, "生活缴费");
        return next(home, LifepayMainActivity.class);
    }

    private PropertyBillActivity openBills() throws Exception {
        LifepayMainActivity main = openLifePay(false);
        main.findViewById(R.id.tv_wuye).performClick();
        PropertyBillActivity bills = next(main, PropertyBillActivity.class);
        // 96.00 is the first room's pending amount, so seeing it means the bill list has loaded.
        waitUntil("the first room's bills", () -> texts(root(bills)).contains("待缴费用：96.00元"));
        return bills;
    }

    private ElectricPayActivity openElectric() throws Exception {
        LifepayMainActivity main = openLifePay(false);
        main.findViewById(R.id.tv_dianfei).performClick();
        ElectricPayActivity pay = next(main, ElectricPayActivity.class);
        // 36.50 is the first meter's balance, shown in tv_balance once the account has loaded.
        waitUntil("the meter's account", () -> "36.50".contentEquals(((TextView) pay.findViewById(R.id.tv_balance)).getText()));
        return pay;
    }

    /** The code the server printed for the phone (type 6). */
    private String sentCode() throws Exception {
        // Matches "phone=<PHONE> type=6 code=<digits>" in the captured output; only the digits are
        // captured.
        Pattern sent = Pattern.compile("phone=" + PHONE + " type=6 code=(\\d+)");
        waitUntil("the code on the server's console", () -> sent.matcher(printed.toString()).find());
        // The wait has already found a match; matching again from the start returns the first such
        // line in the buffer, so a second code printed in the same test would not be the one read.
        Matcher m = sent.matcher(printed.toString());
        m.find();
        return m.group(1);
    }

    /** Fills the room-binding form (lifepay or electricity) for A座 1203 and sends it. */
    private void bind1203(Activity form) throws Exception {
        // Buildings are picked through the tv_qie button of their row; "B座" showing means the
        // building list has arrived.
        form.findViewById(R.id.tv_build).performClick();
        waitUntil("the buildings", () -> findText(root(form), "B座") != null);
        tapInRow(root(form), "A座", R.id.tv_qie);
        form.findViewById(R.id.tv_room).performClick();
        waitUntil("the rooms", () -> findText(root(form), "房号：1203") != null);
        click(root(form), "房号：1203");
        form.findViewById(R.id.tv_sure).performClick();
        // Confirming the room fills tv_room with the room number and a trailing full-width
        // semicolon, and tv_name with the owner's masked name.
        assertEquals("1203；", ((TextView) form.findViewById(R.id.tv_room)).getText().toString());
        assertEquals("**伟", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        // The notice checkbox must be ticked before the code is asked for, as
        // bindingChecksAndGuest shows.
        form.findViewById(R.id.ckb).performClick();
        type(form, R.id.tv_phone, PHONE);
        form.findViewById(R.id.btn_code).performClick();
        type(form, R.id.et_code, sentCode());
        form.findViewById(R.id.btn_submit).performClick();
    }

    /** 张伟's bound rooms as the server holds them. */
    private List<String> boundRooms() throws Exception {
        List<String> names = new ArrayList<>();
        // Each bound room is named "building / room", from page 1 with up to 30 entries.
        for (UserRoomVo room : ServiceUtil.createService(APIService.class, token)
                .user_userRoomList(Datas.paramsOf("page", "1", "pageSize", "30")).execute().body().getResult()) {
            names.add(room.roomBuildingIdName);
        }
        return names;
    }

    /** Chooses 一卡通 in the cashier popup and pays; returns the cashier page, finished. */
    private static PaymentActivity payByCard(Activity from) throws Exception {
        // rb_code selects paying by card and ll_pay sends the order to PaymentActivity, which
        // finishes itself once the payment is made.
        from.findViewById(R.id.rb_code).performClick();
        from.findViewById(R.id.ll_pay).performClick();
        PaymentActivity cashier = next(from, PaymentActivity.class);
        waitUntil("the cashier to close", cashier::isFinishing);
        return cashier;
    }

    /** "orderId type payWay" of the order the cashier was given. */
    private static String order(PaymentActivity cashier) {
        // The cashier's KEY_BEAN extra wraps the PayOrderReq; its id, type and payWay are joined
        // with spaces so that one comparison checks all three.
        PayOrderReq req = (PayOrderReq) ((PaymentBean) cashier.getIntent().getSerializableExtra("KEY_BEAN")).model;
        return req.orderId + " " + req.type + " " + req.payWay;
    }

    private String cardBalance() throws Exception {
        // The card balance comes back as the server's formatted string, so the tests compare text
        // with two decimals.
        return ServiceUtil.createService(APIService.class, token)
                .user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult().cardBalancePerson;
    }

    /** J57. */
    @Test
    public void bindRoom() throws Exception {
        // The user starts with rooms 1201 and 1202 bound; binding 1203 adds a third.
        PropertyBillActivity bills = openBills();
        bills.findViewById(R.id.tv_room_mgr).performClick();
        RoomMgrListActivity rooms = next(bills, RoomMgrListActivity.class);
        waitUntil("the bound rooms", () -> texts(root(rooms)).contains("A座 / 1202"));
        rooms.findViewById(R.id.btn_submit).performClick();
        Intent bindIntent = nextStarted(rooms);
        // Built directly from the intent rather than through next, which keeps bindIntent to pair
        // with the result below.
        RoomBindActivity form = Robolectric.buildActivity(RoomBindActivity.class, bindIntent).setup().get();
        bind1203(form);
        waitUntil("the form to close", form::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A座 / 1201", "A座 / 1202", "A座 / 1203"), boundRooms());

        // Hands the form's result to the room list as the system would when the form finishes; the
        // list then shows the new room.
        shadowOf(rooms).receiveResult(bindIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitUntil("the new room listed", () -> texts(root(rooms)).contains("A座 / 1203"));
    }

    /** J58. */
    @Test
    public void unbindRoom() throws Exception {
        PropertyBillActivity bills = openBills();
        bills.findViewById(R.id.tv_room_mgr).performClick();
        RoomMgrListActivity rooms = next(bills, RoomMgrListActivity.class);
        waitUntil("the bound rooms", () -> texts(root(rooms)).contains("A座 / 1202"));
        // tv_del asks for confirmation before unbinding; only after btn_confirm does the row go
        // and the server keep just 1201.
        tapInRow(root(rooms), "A座 / 1202", R.id.tv_del);
        assertTrue(texts(root(rooms)).contains("确定要解绑此房号吗？"));
        rooms.findViewById(R.id.btn_confirm).performClick();
        waitUntil("the row gone", () -> !texts(root(rooms)).contains("A座 / 1202"));
        assertEquals(Arrays.asList("A座 / 1201"), boundRooms());
    }

    /** J59. */
    @Test
    public void viewAndPayPropertyBill() throws Exception {
        PropertyBillActivity bills = openBills();
        // tv_switch opens a room popup; picking 1202 replaces the bills shown with that room's one
        // pending bill of 54.00 and sets the pending badge to 1.
        bills.findViewById(R.id.tv_switch).performClick();
        waitUntil("the room popup", () -> findText(root(bills), "A座 / 1202") != null);
        tapInRow(root(bills), "A座 / 1202", R.id.tv_qie);
        waitUntil("1202's bills", () -> texts(root(bills)).contains("待缴费用：54.00元"));
        assertTrue(texts(root(bills)).contains("房号：A座 / 1202"));
        assertFalse(texts(root(bills)).contains("待缴费用：96.00元"));
        TextView pending = bills.findViewById(R.id.tv_msg_count);
        waitUntil("the pending count", () -> pending.isShown() && "1".contentEquals(pending.getText()));

        click(root(bills), "待缴费用：54.00元");
        Intent detailIntent = nextStarted(bills);
        // Tapping the pending bill opens its detail with key_id 1004, the bill's id, which the
        // order below reuses as orderId.
        assertEquals(1004, detailIntent.getIntExtra("key_id", 0));
        PropertyBillDetailActivity detail = Robolectric.buildActivity(PropertyBillDetailActivity.class, detailIntent).setup().get();
        waitUntil("the bill", () -> texts(root(detail)).contains("54.00元"));
        assertTrue(texts(root(detail)).containsAll(Arrays.asList("2024年7-12月 物业费", "A座 / 1202", "2024-12-31")));
        detail.findViewById(R.id.tv_submit).performClick();
        // tv_submit opens the cashier popup, which shows the amount as ￥54.00.
        assertTrue(texts(root(detail)).contains("￥54.00"));
        PaymentActivity cashier = payByCard(detail);
        // "1004 2 1" is the bill's id with type 2 and payWay 1, the same type and payWay as the
        // electricity order in topUpElectricity.
        assertEquals("1004 2 1", order(cashier));
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        shadowOf(detail).receiveResult(cashier.getIntent(), shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        waitUntil("the bill paid", () -> texts(root(detail)).contains("扣款时间"));

        assertEquals(2, ServiceUtil.createService(APIService.class, token)
                .user_getListServicePaymentInfo(Datas.paramsOf("id", "1004")).execute().body().getResult().status);
        // 74.00 left after paying 54.00 means the card held 128.00; topUpElectricity pays 66 from
        // the same starting balance and leaves 62.00.
        assertEquals("74.00", cardBalance());
        // The list has reloaded (the detail page told it): the bill is under 已缴费 now.
        waitUntil("the pending list empty", () -> !texts(root(bills)).contains("待缴费用：54.00元") && !pending.isShown());
        // rb_two switches the list to its paid tab.
        bills.findViewById(R.id.rb_two).performClick();
        waitUntil("the paid bill", () -> texts(root(bills)).contains("已缴费用：54.00元"));
    }

    /** J60: the typed amount tops up the room's meter through the cashier; the page and 缴费记录 show it. */
    @Test
    public void topUpElectricity() throws Exception {
        ElectricPayActivity pay = openElectric();
        assertTrue(texts(root(pay)).containsAll(Arrays.asList("A座 / 1201", "JX-A1201", "园区A座1201")));
        // q300 fills the amount box with 300, then typing 66 replaces it; the typed amount is the
        // one paid.
        pay.findViewById(R.id.q300).performClick();
        assertEquals("300", ((TextView) pay.findViewById(R.id.et_input_amount)).getText().toString());
        type(pay, R.id.et_input_amount, "66");
        pay.findViewById(R.id.btn_submit).performClick();
        assertTrue(texts(root(pay)).containsAll(Arrays.asList("￥66", "A座 / 1201")));
        PaymentActivity cashier = payByCard(pay);
        // "1 2 1" is orderId 1, type 2 and payWay 1 for this top-up.
        assertEquals("1 2 1", order(cashier));
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("62.00", cardBalance());
        shadowOf(pay).receiveResult(cashier.getIntent(), shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        // 36.50 + 66 = 102.50, shown once the page receives the cashier's result.
        waitUntil("the meter's new balance", () -> "102.50".contentEquals(((TextView) pay.findViewById(R.id.tv_balance)).getText()));

        pay.findViewById(R.id.ll_fyjl).performClick();
        ElectricPayRecordActivity records = next(pay, ElectricPayRecordActivity.class);
        // The new record is dated today in the default time zone, as "电费--" followed by
        // yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitUntil("the top-up listed", () -> texts(root(records)).contains("-66.00"));
        assertTrue(texts(root(records)).stream().anyMatch(t -> t.startsWith("电费--" + today)));
    }

    /** J61. */
    @Test
    public void electricityPaymentsByPeriod() throws Exception {
        ElectricPayActivity pay = openElectric();
        pay.findViewById(R.id.ll_fyjl).performClick();
        ElectricPayRecordActivity records = next(pay, ElectricPayRecordActivity.class);
        // The last 30 days load first; answered late, they would overwrite the chosen period's.
        waitUntil("the last 30 days' records", () -> !"支出".contentEquals(((TextView) records.findViewById(R.id.tv_pay)).getText()));
        records.findViewById(R.id.ll_time_select).performClick();
        DatePicker picker = records.findViewById(R.id.dp_date);
        // DatePicker months are 0-based, so (2024, 9, 1) is 1 October; rb_date2 switches to the
        // end date, and (2024, 10, 30) is 30 November. The heading then shows "2024-10-01 至
        // 2024-11-30" with the parts joined by tabs.
        picker.updateDate(2024, 9, 1);
        records.findViewById(R.id.rb_date2).performClick();
        picker.updateDate(2024, 10, 30);
        records.findViewById(R.id.ll_submit).performClick();
        // The period totals 150.00 paid out and 171.00 in; the December record falls outside the
        // period and must be absent.
        waitUntil("the period's records", () -> texts(root(records)).contains("支出150.00"));
        List<String> shown = texts(root(records));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("2024-10-01\t至\t2024-11-30", "收入171.00",
                "电费--20241101", "-80.80", "电费--20241001", "电费--2024-11-20 14:30:00", "电费--2024-10-15 09:12:00")));
        assertFalse(shown.contains("电费--20241201"));
    }

    /** J62. */
    @Test
    public void electricityUsageChart() throws Exception {
        ElectricPayActivity pay = openElectric();
        pay.findViewById(R.id.ll_ylcx).performClick();
        ElectricChartActivity chart = next(pay, ElectricChartActivity.class);
        TextView kwh = chart.findViewById(R.id.tv_qws);
        // This month's usage loads first; answered late, it would overwrite November's.
        waitUntil("this month's usage", () -> !kwh.getText().toString().startsWith("--"));
        chart.findViewById(R.id.ll_date_pick).performClick();
        ((DatePicker) chart.findViewById(R.id.dp_date)).updateDate(2024, 10, 1);
        // Month 10 in DatePicker is November, shown in tv_date as "2024-11".
        chart.findViewById(R.id.ll_submit).performClick();
        // November's total of 16.75 is the sum of its three daily values: 6.40 + 3.10 + 7.25.
        waitUntil("November's days", () -> kwh.getText().toString().startsWith("16.75"));
        assertEquals("2024-11", ((TextView) chart.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(texts(root(chart)).toString(), texts(root(chart)).containsAll(Arrays.asList("2024-11-01", "6.40", "2024-11-03", "7.25")));
        CurveView curve = chart.findViewById(R.id.char_view);
        // The curve's axis labels and values are private fields, read through field.
        assertEquals(Arrays.asList("01", "02", "03"), field(curve, "xLabels"));
        assertEquals(Arrays.asList("6.40", "3.10", "7.25"), field(curve, "values"));

        chart.findViewById(R.id.rb_year).performClick();
        // The year view sums by month: 10.00 in October plus 16.75 in November gives 26.75.
        waitUntil("2024's months", () -> kwh.getText().toString().startsWith("26.75"));
        assertEquals(Arrays.asList("10", "11"), field(curve, "xLabels"));
        assertEquals(Arrays.asList("10.00", "16.75"), field(curve, "values"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass; setAccessible opens private fields.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** J63. */
    @Test
    public void manageElectricityAccounts() throws Exception {
        ElectricPayActivity pay = openElectric();
        pay.findViewById(R.id.ll_hhgl).performClick();
        ElectricAccountMgrActivity mgr = next(pay, ElectricAccountMgrActivity.class);
        waitUntil("the accounts", () -> texts(root(mgr)).contains("A座 / 1202(0143240181101034)"));
        // iv_del unbinds the meter account at once, with no confirmation step.
        tapInRow(root(mgr), "A座 / 1202(0143240181101034)", R.id.iv_del);
        waitUntil("1202 unbound", () -> !texts(root(mgr)).contains("A座 / 1202(0143240181101034)"));
        assertTrue(texts(root(mgr)).contains("A座 / 1201(0143240181101033)"));

        mgr.findViewById(R.id.tv_add_hh).performClick();
        ElectricAccountAddActivity add = next(mgr, ElectricAccountAddActivity.class);
        bind1203(add);
        waitUntil("绑定成功", () -> texts(root(add)).contains("绑定成功"));
        // Electricity accounts and bound rooms come from the same server list: 1202, unbound on
        // the meter page, is also gone from boundRooms, and 1203 is added.
        assertEquals(Arrays.asList("A座 / 1201", "A座 / 1203"), boundRooms());
    }

    /** J63: the code asked for before a room is picked still binds the room picked afterwards. */
    @Test
    public void electricityCodeBeforeRoom() throws Exception {
        ElectricPayActivity pay = openElectric();
        pay.findViewById(R.id.ll_hhgl).performClick();
        ElectricAccountMgrActivity mgr = next(pay, ElectricAccountMgrActivity.class);
        mgr.findViewById(R.id.tv_add_hh).performClick();
        ElectricAccountAddActivity add = next(mgr, ElectricAccountAddActivity.class);
        // Only the building is chosen before the code is asked for; the room is picked after the
        // code has been sent.
        add.findViewById(R.id.tv_build).performClick();
        waitUntil("the buildings", () -> findText(root(add), "B座") != null);
        tapInRow(root(add), "A座", R.id.tv_qie);
        add.findViewById(R.id.ckb).performClick();
        type(add, R.id.tv_phone, PHONE);
        add.findViewById(R.id.btn_code).performClick();
        String code = sentCode();
        add.findViewById(R.id.tv_room).performClick();
        waitUntil("the rooms", () -> findText(root(add), "房号：1203") != null);
        click(root(add), "房号：1203");
        add.findViewById(R.id.tv_sure).performClick();
        type(add, R.id.et_code, code);
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil("绑定成功", () -> texts(root(add)).contains("绑定成功"));
        // The code still binds 1203, and 1202 stays because nothing was unbound in this test.
        assertEquals(Arrays.asList("A座 / 1201", "A座 / 1202", "A座 / 1203"), boundRooms());
    }

    /** The binding form's own checks and the server's owner check; a guest's 电费 asks to log in. */
    @Test
    public void bindingChecksAndGuest() throws Exception {
        PropertyBillActivity bills = openBills();
        bills.findViewById(R.id.tv_room_mgr).performClick();
        RoomMgrListActivity rooms = next(bills, RoomMgrListActivity.class);
        rooms.findViewById(R.id.btn_submit).performClick();
        RoomBindActivity form = next(rooms, RoomBindActivity.class);
        // On the empty form, submit asks for a building, while the code button asks for the notice
        // box to be ticked.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请先选择楼栋", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_code).performClick();
        assertEquals("请先阅读并勾选上方须知~", ShadowToast.getTextOfLatestToast());

        // 李娜's B座 301 cannot be bound with 张伟's phone.
        form.findViewById(R.id.tv_build).performClick();
        waitUntil("the buildings", () -> findText(root(form), "B座") != null);
        // Only building B is picked, with no room. The server turns the binding down because the
        // phone does not match room 301's owner, so the form stays open and the bound rooms are
        // unchanged.
        tapInRow(root(form), "B座", R.id.tv_qie);
        form.findViewById(R.id.ckb).performClick();
        type(form, R.id.tv_phone, PHONE);
        form.findViewById(R.id.btn_code).performClick();
        type(form, R.id.et_code, sentCode());
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil("the refusal", () -> "手机号与301室业主不符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(Arrays.asList("A座 / 1201", "A座 / 1202"), boundRooms());

        // The rest runs on a freshly started server, and openLifePay(true) skips logging in; the
        // electricity entry is then expected to lead to LoginActivity.
        ParkTestSupport.stopServer(server);
        server = ParkTestSupport.startServer();
        LifepayMainActivity main = openLifePay(true);
        main.findViewById(R.id.tv_dianfei).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
