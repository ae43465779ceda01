/*
 * Drives the parking screens under Robolectric against the ParkServer that setUp starts, checking
 * both what each page shows and what lands in the server's tables. Each test logs in or sets a
 * token in AccountUtil, opens the home screen, and follows each started intent with next, which
 * checks the target class before building that activity. Plates are typed through the plate
 * keyboard's listener, and payments go through payByCard. Results of child pages are handed back
 * to the parent with receiveResult before the parent is expected to refresh. Afterwards row and
 * str read the server's rows back, and ShadowToast supplies the latest toast text.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.rows;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.ui.main.PaymentActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.parkPay.OtherPayActivity;
import com.telvivo.jinxin.park.ui.web.XWebviewHtmlActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/** The parking jobs J32–J42: module 1 (my cars, plates, proxy pay, fees, history, cards) and paying for another car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ParkingTest {
    /**
     * Same pattern as the stored startDate and endDate strings, so values formatted or parsed here
     * can be compared directly with those fields and with what the pages display.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Created anew in setUp for each test and stopped in tearDown; row, str and parkedFor read its
     * tables through this field.
     */
    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test works on the server that startServer returns rather
        // than on one shared across tests.
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /** Module 1 on the home screen, logged in as 张伟. */
    private VehicleParkingActivity openParking() throws Exception {
        // Logs in by phone and password before any page opens, so the home screen and the parking
        // pages load as this account.
        ParkTestSupport.logIn("13800000001", "abc12345");
        return parking();
    }

    private VehicleParkingActivity parking() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        View root = home.getWindow().getDecorView();
        // The module tile appears only after the home screen loads, so the test waits for its text
        // before tapping it.
        waitUntil("the modules", () -> findText(root, "停车缴费") != null);
        // tap climbs from the text to its list row, so the tile text must sit inside a
        // RecyclerView.
        tap(findText(root, "停车缴费"));
        VehicleParkingActivity parking = next(home, VehicleParkingActivity.class);
        // The parking page counts as loaded once its car-management text is present; callers rely
        // on its lists being filled by then.
        waitUntil("my cars", () -> texts(decor(parking)).contains("车辆管理"));
        return parking;
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        // Takes the next intent the source activity started; getComponent must be set, so the
        // started intent has to be explicit.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so its views and first
        // loads begin before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shows(Activity a, String text) {
        return findText(decor(a), text) != null;
    }

    /** Taps the row of a list that holds the view. */
    private static void tap(View view) {
        // Climbs until the direct parent is the RecyclerView, so the click lands on the row view
        // that owns the click handler. If the view already is a row, the loop does not run. A view
        // outside any RecyclerView reaches the window root, and the cast then fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A row of the list: the item that shows the text. */
    private static View row(Activity a, String text) {
        // Finds the first view showing the text and climbs to its list row, so callers can look up
        // the other views of that same item by id.
        View view = findText(decor(a), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Types on the plate keyboard into the field. */
    private static void keys(Activity a, int field, String text) throws Exception {
        // Focus is requested first, so the field is the focused view when the keys arrive.
        a.findViewById(field).requestFocus();
        // getOnKeyboardActionListener is not public on KeyboardView, so it is fetched by
        // reflection and opened with setAccessible before it is invoked.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keyboard = (KeyboardView.OnKeyboardActionListener) m.invoke(a.findViewById(R.id.keyboard_view));
        for (char c : text.toCharArray()) {
            // Each character goes in as its own key code, both as the primary code and as the only
            // entry of the codes array. Calling keys twice on one field appends, as in the binding
            // test where the typed digits and the two added ones make the full plate.
            keyboard.onKey(c, new int[]{c});
        }
    }

    /** Pays the order of the cashier popup from the one-card balance; a payment made goes back to the page. */
    private static PaymentActivity payByCard(Activity page) throws Exception {
        // The cashier popup must be visible before the card-balance option can be chosen. The
        // option is clicked before the pay button so that payment uses the one-card balance.
        waitUntil("the cashier", () -> page.findViewById(R.id.rb_code) != null && page.findViewById(R.id.rb_code).isShown());
        page.findViewById(R.id.rb_code).performClick();
        page.findViewById(R.id.ll_pay).performClick();
        Intent intent = nextStarted(page);
        PaymentActivity cashier = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The payment page closes itself in both cases; the test waits for that before reading its
        // result code.
        waitUntil("the payment", cashier::isFinishing);
        // Only a successful payment is forwarded to the page, which drives its follow-up. On
        // RESULT_CANCELED nothing is delivered, so the page stays open, as the balance test
        // expects. The cashier is returned so callers can check its result code.
        if (shadowOf(cashier).getResultCode() == Activity.RESULT_OK) {
            shadowOf(page).receiveResult(intent, Activity.RESULT_OK, shadowOf(cashier).getResultIntent());
        }
        return cashier;
    }

    private JsonObject row(String table, int id) throws Exception {
        // Linear search by id over the table's rows; returns null when no row has that id, which
        // the deletion test uses to show that a car is gone.
        for (JsonObject r : rows(server, table)) {
            if (r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    private String str(String table, int id, String key) throws Exception {
        JsonObject r = row(table, id);
        // Null when the row is missing or lacks the key. Numbers come back as text too, so a
        // status of 1 reads as "1".
        return r == null || !r.has(key) ? null : r.get(key).getAsString();
    }

    /** Record 5 (苏E12345 in the park) entered the given minutes ago. */
    private void parkedFor(int minutes) throws Exception {
        // Sets startDate on record 5's row to now minus minutes × 60,000 ms; for 130 minutes that
        // is 7,800,000 ms, or 2 h 10 min. Callers run this before any page opens.
        row("parkRecords", 5).addProperty("startDate", TIME.format(new Date(System.currentTimeMillis() - minutes * 60_000L)));
    }

    private static String fetch(String url) throws Exception {
        // A blocking GET; string() reads the whole body and closes it.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** J32. */
    @Test
    public void myCarsShowTheirParkingState() throws Exception {
        VehicleParkingActivity parking = openParking();
        List<String> shown = texts(decor(parking));
        assertTrue(shown.containsAll(Arrays.asList("张伟", "13800000001", "苏E12345", "苏E6N789", "苏E8K520", "苏E0W001")));
        // 苏E12345 is in the park since the record's entry and can pay; the others are outside.
        View car1 = row(parking, "苏E12345");
        // The entry time shown must be exactly the record's startDate string, not a reformatted
        // one.
        assertEquals(str("parkRecords", 5, "startDate"), ((TextView) car1.findViewById(R.id.tv_ru_chang)).getText().toString());
        assertTrue(car1.findViewById(R.id.tv_fee).isShown());
        View car2 = row(parking, "苏E6N789");
        assertEquals("未入场", ((TextView) car2.findViewById(R.id.tv_che_addr)).getText().toString());
        assertEquals("月卡", ((TextView) car2.findViewById(R.id.tv_yueka)).getText().toString());
        assertTrue(row(parking, "苏E0W001").findViewById(R.id.tv_yezhu).isShown());
        // Each of the other cars shows a different marker, one per kind of car, so their rows are
        // checked by separate badges.
        assertTrue(row(parking, "苏E8K520").findViewById(R.id.tv_daijiao).isShown());
        // With cars bound, the header hides its binding entry.
        assertFalse(parking.findViewById(R.id.ll_car_binding).isShown());
    }

    /** J33: 李娜 has no car yet and binds one from the header. */
    @Test
    public void bindACarPlate() throws Exception {
        // This account logs in by code instead of password. A code is requested with type 1, then
        // read back from the server's code store under the key "phone|type".
        ServiceUtil.createService(APIService.class).app_sendVerificationCode(
                Datas.paramsOf("phone", "13800000002", "type", "1")).execute();
        String token = ServiceUtil.createService(APIService.class).app_loginByCode(Datas.paramsOf("phone", "13800000002",
                "verificationCode", ParkTestSupport.<Map<String, String>>store(server, "codes").get("13800000002|1"), "devType", "2")).execute().body().getResult().token;
        // The token and user info are put into AccountUtil by hand before parking() runs, because
        // openParking would log in the other account.
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setUserInfo(ServiceUtil.createService(APIService.class, token)
                .user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult());
        VehicleParkingActivity parking = parking();
        parking.findViewById(R.id.ll_car_binding).performClick();
        Intent addIntent = nextStarted(parking);
        VehiclePlateAddActivity add = Robolectric.buildActivity(VehiclePlateAddActivity.class, addIntent).setup().get();
        // The region part of the plate is pre-filled, so only the letter and the number are typed.
        assertEquals("苏", ((EditText) add.findViewById(R.id.car_plateNo_area)).getText().toString());
        keys(add, R.id.car_plateNo_letter, "E");
        keys(add, R.id.car_plateNo_num, "5201");
        keys(add, R.id.car_plateNo_num, "34");

        add.findViewById(R.id.tv_protocol).performClick();
        Intent web = nextStarted(add);
        assertEquals(XWebviewHtmlActivity.class.getName(), web.getComponent().getClassName());
        // The protocol link opens the web page with a url extra, and the page at that url is
        // fetched to check its title.
        assertTrue(fetch(web.getStringExtra("url")).contains("<title>车牌绑定协议</title>"));

        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(add.isFinishing());
        // Robolectric does not return the add page's result by itself, so its code and data are
        // forwarded to the parking page, which then reloads its cars.
        shadowOf(parking).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil("the new car", () -> shows(parking, "苏E520134"));
        assertFalse(parking.findViewById(R.id.ll_car_binding).isShown());
        // Index 4 is the fifth row, after the four cars the server starts with; creatorId 2 ties
        // it to the account that just logged in.
        JsonObject car = rows(server, "cars").get(4);
        assertEquals("苏E520134", car.get("num").getAsString());
        assertEquals(2, car.get("creatorId").getAsInt());
    }

    /** J34. */
    @Test
    public void manageMyCars() throws Exception {
        VehicleParkingActivity parking = openParking();
        parking.findViewById(R.id.ll_mgr).performClick();
        VehicleMgrListActivity mgr = next(parking, VehicleMgrListActivity.class);
        waitUntil("the cars", () -> shows(mgr, "苏E0W001"));
        // The proxy-pay car lists its dates in a popup.
        tap(findText(decor(mgr), "苏E8K520"));
        // The popup lists every proxy-pay date of that car, so two of its dates are checked before
        // the popup is closed.
        waitUntil("the proxy-pay dates", () -> shows(mgr, "2026-12-06"));
        assertTrue(shows(mgr, "2026-11-29"));
        mgr.findViewById(R.id.tv_close).performClick();

        // The card ending today is marked, the owner card ending next year not.
        assertTrue(row(mgr, "苏E6N789").findViewById(R.id.tv_daoqi).isShown());
        assertFalse(row(mgr, "苏E0W001").findViewById(R.id.tv_daoqi).isShown());
        // Only a car without a card can be deleted.
        assertFalse(row(mgr, "苏E6N789").findViewById(R.id.tv_del).isShown());
        // Car id 1 is this plate. Deleting it leaves three of the four cars, which the last two
        // assertions check.
        row(mgr, "苏E12345").findViewById(R.id.tv_del).performClick();
        waitUntil("the car gone", () -> !shows(mgr, "苏E12345"));
        assertEquals(null, row("cars", 1));
        assertEquals(3, rows(server, "cars").size());
    }

    /** J35. */
    @Test
    public void registerACarForProxyPayment() throws Exception {
        VehicleParkingActivity parking = openParking();
        parking.findViewById(R.id.ll_mgr).performClick();
        VehicleMgrListActivity mgr = next(parking, VehicleMgrListActivity.class);
        waitUntil("the cars", () -> shows(mgr, "苏E0W001"));
        findText(decor(mgr), "新增代缴车辆").performClick();
        Intent addIntent = nextStarted(mgr);
        VehiclePlateAddActivity add = Robolectric.buildActivity(VehiclePlateAddActivity.class, addIntent).setup().get();
        assertTrue(add.findViewById(R.id.ll_help_pay).isShown());
        keys(add, R.id.car_plateNo_letter, "A");
        keys(add, R.id.car_plateNo_num, "77K88");
        // Without a date the page stays.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择代缴日期", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // A date three days ahead, formatted without a time as the date field shows it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        add.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same as the month argument of updateDate, so it is
        // passed on unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the date", () -> date.equals(text(add, R.id.tv_date)));
        add.findViewById(R.id.btn_submit).performClick();
        // The result is forwarded by hand so that the management list reloads and shows the new
        // car.
        shadowOf(mgr).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil("the proxy-pay car", () -> shows(mgr, "苏A77K88"));
        View car = row(mgr, "苏A77K88");
        assertTrue(car.findViewById(R.id.tv_daijiao).isShown());
        assertEquals(date, ((TextView) car.findViewById(R.id.tv_time)).getText().toString());
        // Index 2 is the third proxy-pay row, the one just created. Its car must have type 2.
        JsonObject help = rows(server, "carHelps").get(2);
        assertEquals(date, help.get("helpPayDate").getAsString());
        assertEquals(2, row("cars", help.get("carId").getAsInt()).get("type").getAsInt());
    }

    /** J36: 2 h 10 min in the park costs three hours at 5 yuan. */
    @Test
    public void payMyCarsParkingFee() throws Exception {
        // 130 minutes is 2 h 10 min; charged by the started hour at 5 yuan, that gives 3 × 5 =
        // 15.00.
        parkedFor(130);
        VehicleParkingActivity parking = openParking();
        row(parking, "苏E12345").findViewById(R.id.tv_fee).performClick();
        VehicleFeePayActivity fee = next(parking, VehicleFeePayActivity.class);
        waitUntil("the bill", () -> shows(fee, "15.00元"));
        assertTrue(texts(decor(fee)).containsAll(Arrays.asList("苏E12345", "金鑫园区停车场", "130分钟")));
        fee.findViewById(R.id.btn_submit).performClick();
        // The personal balance falls from 128.00 to 113.00 by the 15.00 fee, and the record's
        // status becomes "1".
        payByCard(fee);
        assertTrue(fee.isFinishing());
        assertEquals("1", str("parkRecords", 5, "status"));
        assertEquals("15.00", str("parkRecords", 5, "price"));
        assertEquals("113.00", str("users", 1, "cardBalancePerson"));
    }

    /** J37. */
    @Test
    public void seeMyParkingHistory() throws Exception {
        VehicleParkingActivity parking = openParking();
        parking.findViewById(R.id.ll_record).performClick();
        VehicleRecordListActivity records = next(parking, VehicleRecordListActivity.class);
        waitUntil("the records", () -> shows(records, "进行中"));
        // Newest first: the car still in the park, then the finished ones with their fee.
        RecyclerView list = ((com.telvivo.base.lib.widget.RefreshRecyclerView) records.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // getItemCount counts every record the adapter holds; plates then reads only the rows laid
        // out, in order, with the record still in the park first.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("苏E12345", "苏E12345", "苏E8K520", "苏E6N789", "苏E12345"), plates(list));
        assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("已完成", "￥15.00元", "2026-12-08 11:20:00离场")));
        // The server pages them.
        assertEquals(1, ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken()).user_queryMyParkRecordList(
                Datas.paramsOf("page", "3", "pageSize", "2")).execute().body().getResult().list.get(0).id);

        // The first child is already a row, so tap clicks it directly. The record still in
        // progress opens the fee page with its plate in the KEY_CONTENT extra.
        tap(list.getChildAt(0));
        Intent pay = nextStarted(records);
        assertEquals(VehicleFeePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("苏E12345", pay.getStringExtra("KEY_CONTENT"));
    }

    private static List<String> plates(RecyclerView list) {
        List<String> out = new java.util.ArrayList<>();
        // getChildCount counts only the rows laid out, so this returns every plate only when the
        // whole list is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_car_no)).getText().toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private VehiclePurchaseActivity openCards() throws Exception {
        VehicleParkingActivity parking = openParking();
        parking.findViewById(R.id.ll_park).performClick();
        VehiclePurchaseActivity cards = next(parking, VehiclePurchaseActivity.class);
        // The first card panel becomes visible only once the cards have loaded, so the wait gates
        // every card test.
        waitUntil("the cards", () -> cards.findViewById(R.id.rl_card1).isShown());
        return cards;
    }

    private static String inMonths(int months, String from) throws Exception {
        Calendar c = Calendar.getInstance();
        // With no start date the months are counted from now; otherwise from a stored date in
        // TIME's pattern. Only the date part comes back. Calendar clamps the day, so adding a
        // month to the 31st of a month lands on the last day of a shorter month.
        c.setTime(from == null ? new Date() : TIME.parse(from));
        c.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** J38. */
    @Test
    public void browseParkingCards() throws Exception {
        VehiclePurchaseActivity cards = openCards();
        assertTrue(texts(decor(cards)).containsAll(Arrays.asList("￥100.00", "月卡·100元/月", "￥270.00", "季卡·90元/月",
                "￥960.00", "年卡·80元/月", "苏E0W001", "续费")));
        assertEquals("苏E6N789", text(cards, R.id.tv_cart_no1));
        // The label is followed by the full stored endDate; the card list below shows only its
        // first ten characters, the date.
        assertEquals("到期时间" + str("parkCards", 1, "endDate"), text(cards, R.id.tv_cart_time1));
        assertEquals("苏E0W001", text(cards, R.id.tv_cart_no2));

        cards.findViewById(R.id.tv_cart_all).performClick();
        VehicleMineListActivity mine = next(cards, VehicleMineListActivity.class);
        waitUntil("my cards", () -> mine.findViewById(R.id.ll_month).isShown());
        assertTrue(mine.findViewById(R.id.ll_yezhu).isShown());
        // The year-card section stays hidden because no year card is held.
        assertFalse(mine.findViewById(R.id.ll_year).isShown());
        assertTrue(texts(mine.findViewById(R.id.ll_month)).containsAll(Arrays.asList("苏E6N789", "月卡",
                str("parkCards", 1, "endDate").substring(0, 10) + "到期")));
        assertTrue(texts(mine.findViewById(R.id.ll_yezhu)).contains("2027-12-31到期"));
    }

    /** J39. */
    @Test
    public void buyAParkingCard() throws Exception {
        VehiclePurchaseActivity cards = openCards();
        cards.findViewById(R.id.tv_buy_month).performClick();
        VehicleCardPayActivity buy = next(cards, VehicleCardPayActivity.class);
        waitUntil("my cars", () -> shows(buy, "苏E0W001"));
        assertTrue(shows(buy, "购买停车卡"));
        assertEquals("月卡", text(buy, R.id.tv_card_type));
        assertEquals("100.00元", text(buy, R.id.tv_price));
        // A new month card ends one month from today, as inMonths(1, null) computes.
        assertEquals(inMonths(1, null), text(buy, R.id.tv_date_end));
        // The first car is chosen.
        assertTrue(findText(decor(buy), "苏E12345").isSelected());
        buy.findViewById(R.id.btn_submit).performClick();
        payByCard(buy);
        assertTrue(buy.isFinishing());
        JsonObject card = row("parkCards", 3);
        assertEquals("[1]", card.get("carIds").toString());
        assertEquals(0, card.get("cardType").getAsInt());
        assertTrue(card.get("endDate").getAsString().startsWith(inMonths(1, null)));
        // The 100.00 month card takes the personal balance from 128.00 to 28.00.
        assertEquals("28.00", str("users", 1, "cardBalancePerson"));
    }

    /** J40. */
    @Test
    public void renewAParkingCard() throws Exception {
        String end = str("parkCards", 1, "endDate");
        VehiclePurchaseActivity cards = openCards();
        cards.findViewById(R.id.tv_cart_xu1).performClick();
        VehicleCardPayActivity renew = next(cards, VehicleCardPayActivity.class);
        waitUntil("the car", () -> shows(renew, "苏E6N789"));
        assertTrue(shows(renew, "续费停车卡"));
        // A renewal counts the month from the card's current end, not from today.
        assertEquals(inMonths(1, end), text(renew, R.id.tv_date_end));
        renew.findViewById(R.id.btn_submit).performClick();
        payByCard(renew);
        assertTrue(renew.isFinishing());
        // substring(10) keeps the space and the time of the old end, so only the date moves
        // forward by a month.
        assertEquals(inMonths(1, end) + end.substring(10), str("parkCards", 1, "endDate"));
        assertEquals("28.00", str("users", 1, "cardBalancePerson"));
    }

    /** J41. */
    @Test
    public void attachCarsToTheOwnerCard() throws Exception {
        VehiclePurchaseActivity cards = openCards();
        cards.findViewById(R.id.tv_cart_all).performClick();
        VehicleMineListActivity mine = next(cards, VehicleMineListActivity.class);
        waitUntil("my cards", () -> mine.findViewById(R.id.ll_yezhu).isShown());
        mine.findViewById(R.id.tv_bind).performClick();
        VehicleCardPayActivity bind = next(mine, VehicleCardPayActivity.class);
        waitUntil("my cars", () -> shows(bind, "苏E0W001"));
        assertTrue(shows(bind, "绑定业主卡"));
        for (String plate : new String[]{"苏E0W001", "苏E12345"}) {
            tap(findText(decor(bind), plate));
            // Each tap toggles selection, so the test waits until each plate shows as selected
            // before confirming.
            waitUntil(plate + " chosen", () -> findText(decor(bind), plate).isSelected());
        }
        findText(decor(bind), "确认绑定").performClick();
        waitUntil("the binding", bind::isFinishing);
        assertEquals("业主卡绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, row("parkCards", 2).getAsJsonArray("carIds").size());
        // Car id 1 is the second plate tapped, and it must now be in the owner card's carIds.
        assertTrue(row("parkCards", 2).getAsJsonArray("carIds").contains(row("cars", 1).get("id")));
    }

    /** J42: 张伟's company pays for a car in the park. */
    @Test
    public void payParkingForAnotherCar() throws Exception {
        parkedFor(130);
        ParkTestSupport.logIn("13800000001", "abc12345");
        NavigationActivity home = ParkTestSupport.openHome();
        // The service tiles are on the tab behind rb_five, so that tab is opened before the tile
        // is tapped.
        home.findViewById(R.id.rb_five).performClick();
        waitUntil("the tiles", () -> findText(decor(home), "代缴停车费") != null);
        tap(findText(decor(home), "代缴停车费"));
        OtherPayActivity other = next(home, OtherPayActivity.class);
        // The region field is typed here too, not left to a default.
        keys(other, R.id.car_plateNo_area, "苏");
        keys(other, R.id.car_plateNo_letter, "E");
        keys(other, R.id.car_plateNo_num, "12345");
        other.findViewById(R.id.btn_query).performClick();
        // The same 130 minutes as the fee test gives 15.00.
        waitUntil("the fee", () -> text(other, R.id.tv_pay).equals("15.00"));
        assertEquals(str("parkRecords", 5, "startDate"), text(other, R.id.tv_date));
        // Choosing the enterprise option charges the company balance, so the personal balance
        // stays at 128.00.
        other.findViewById(R.id.rb_enterprise).performClick();
        other.findViewById(R.id.btn_pay).performClick();
        waitUntil("the payment", other::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("15.00", str("parkRecords", 5, "price"));
        assertEquals("485.00", str("users", 1, "cardBalanceCompany"));
        assertEquals("128.00", str("users", 1, "cardBalancePerson"));
    }

    /** A plate needs all its parts; paying for another car needs a query of a car in the park. */
    @Test
    public void missingPlateOrQueryIsRefused() throws Exception {
        VehicleParkingActivity parking = openParking();
        parking.findViewById(R.id.ll_mgr).performClick();
        VehicleMgrListActivity mgr = next(parking, VehicleMgrListActivity.class);
        findText(decor(mgr), "绑定车辆").performClick();
        VehiclePlateAddActivity add = next(mgr, VehiclePlateAddActivity.class);
        // Only the letter is typed and the number part stays empty, so submitting shows the
        // plate-number toast and the page stays open.
        keys(add, R.id.car_plateNo_letter, "E");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请您填写车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Built without an intent; pay is refused with a toast until a query has been run.
        OtherPayActivity other = Robolectric.buildActivity(OtherPayActivity.class).setup().get();
        keys(other, R.id.car_plateNo_area, "苏");
        keys(other, R.id.car_plateNo_letter, "E");
        keys(other, R.id.car_plateNo_num, "6N789");
        other.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先查询", ShadowToast.getTextOfLatestToast());
        other.findViewById(R.id.btn_query).performClick();
        // This plate is not in the park, so the query ends in the not-found toast. The car count
        // stays at four, since nothing was added.
        waitUntil("the answer", () -> "未查询到该车辆的在场停车记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(server, "cars").size());
    }

    /** A card the one-card balance cannot pay stays unbought, and its page stays open. */
    @Test
    public void cardBeyondTheBalanceIsNotBought() throws Exception {
        VehiclePurchaseActivity cards = openCards();
        // The year card costs 960.00, more than the 128.00 personal balance.
        cards.findViewById(R.id.tv_buy_year).performClick();
        VehicleCardPayActivity buy = next(cards, VehicleCardPayActivity.class);
        waitUntil("my cars", () -> shows(buy, "苏E0W001"));
        buy.findViewById(R.id.btn_submit).performClick();
        // The cashier ends with RESULT_CANCELED, so payByCard forwards nothing and the page stays
        // open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payByCard(buy)).getResultCode());
        assertEquals("一卡通余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(2, rows(server, "parkCards").size());
        // The order row is created but keeps status 0. No third card appears, and the balance is
        // unchanged.
        assertEquals(0, row("cardOrders", 1).get("status").getAsInt());
        assertEquals("128.00", str("users", 1, "cardBalancePerson"));
    }
}
