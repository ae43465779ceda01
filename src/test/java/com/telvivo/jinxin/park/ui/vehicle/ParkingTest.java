package com.telvivo.jinxin.park.ui.vehicle;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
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
import com.telvivo.jinxin.park.model.network.resp.HKCarBillVo;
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

import java.lang.reflect.Field;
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
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /** Module 1 on the home screen, logged in as 张伟. */
    private VehicleParkingActivity openParking() throws Exception {
        ParkTestSupport.logIn("13800000001", "abc12345");
        return parking();
    }

    private VehicleParkingActivity parking() throws Exception {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the modules", () -> findText(root, "停车缴费") != null);
        tap(findText(root, "停车缴费"));
        VehicleParkingActivity parking = next(home, VehicleParkingActivity.class);
        waitUntil("my cars", () -> texts(decor(parking)).contains("车辆管理"));
        return parking;
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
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
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A row of the list: the item that shows the text. */
    private static View row(Activity a, String text) {
        View view = findText(decor(a), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Types on the plate keyboard into the field. */
    private static void keys(Activity a, int field, String text) throws Exception {
        a.findViewById(field).requestFocus();
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keyboard = (KeyboardView.OnKeyboardActionListener) m.invoke(a.findViewById(R.id.keyboard_view));
        for (char c : text.toCharArray()) {
            keyboard.onKey(c, new int[]{c});
        }
    }

    /** Pays the order of the cashier popup from the one-card balance; the page gets the cashier's answer. */
    private static void payByCard(Activity page) throws Exception {
        waitUntil("the cashier", () -> page.findViewById(R.id.rb_code) != null && page.findViewById(R.id.rb_code).isShown());
        page.findViewById(R.id.rb_code).performClick();
        page.findViewById(R.id.ll_pay).performClick();
        Intent intent = nextStarted(page);
        PaymentActivity cashier = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        waitUntil("the payment", cashier::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        shadowOf(page).receiveResult(intent, Activity.RESULT_OK, shadowOf(cashier).getResultIntent());
    }

    /** The server's state: server.store's field (tables, codes). */
    @SuppressWarnings("unchecked")
    private <T> T store(String field) throws Exception {
        Field store = ParkServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object db = store.get(server);
        Field f = db.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(db);
    }

    private List<JsonObject> table(String name) throws Exception {
        return this.<Map<String, List<JsonObject>>>store("tables").get(name);
    }

    private JsonObject row(String table, int id) throws Exception {
        for (JsonObject r : table(table)) {
            if (r.get("id").getAsInt() == id) {
                return r;
            }
        }
        return null;
    }

    private String str(String table, int id, String key) throws Exception {
        JsonObject r = row(table, id);
        return r == null || !r.has(key) ? null : r.get(key).getAsString();
    }

    /** Record 5 (苏E12345 in the park) entered the given minutes ago. */
    private void parkedFor(int minutes) throws Exception {
        row("parkRecords", 5).addProperty("startDate", TIME.format(new Date(System.currentTimeMillis() - minutes * 60_000L)));
    }

    private static String fetch(String url) throws Exception {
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
        assertEquals(str("parkRecords", 5, "startDate"), ((TextView) car1.findViewById(R.id.tv_ru_chang)).getText().toString());
        assertTrue(car1.findViewById(R.id.tv_fee).isShown());
        View car2 = row(parking, "苏E6N789");
        assertEquals("未入场", ((TextView) car2.findViewById(R.id.tv_che_addr)).getText().toString());
        assertEquals("月卡", ((TextView) car2.findViewById(R.id.tv_yueka)).getText().toString());
        assertTrue(row(parking, "苏E0W001").findViewById(R.id.tv_yezhu).isShown());
        assertTrue(row(parking, "苏E8K520").findViewById(R.id.tv_daijiao).isShown());
        // With cars bound, the header hides its binding entry.
        assertFalse(parking.findViewById(R.id.ll_car_binding).isShown());
    }

    /** J33: 李娜 has no car yet and binds one from the header. */
    @Test
    public void bindACarPlate() throws Exception {
        ServiceUtil.createService(APIService.class).app_sendVerificationCode(
                Datas.paramsOf("phone", "13800000002", "type", "1")).execute();
        String token = ServiceUtil.createService(APIService.class).app_loginByCode(Datas.paramsOf("phone", "13800000002",
                "verificationCode", this.<Map<String, String>>store("codes").get("13800000002|1"), "devType", "2")).execute().body().getResult().token;
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setUserInfo(ServiceUtil.createService(APIService.class, token)
                .user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult());
        VehicleParkingActivity parking = parking();
        parking.findViewById(R.id.ll_car_binding).performClick();
        Intent addIntent = nextStarted(parking);
        VehiclePlateAddActivity add = Robolectric.buildActivity(VehiclePlateAddActivity.class, addIntent).setup().get();
        assertEquals("苏", ((EditText) add.findViewById(R.id.car_plateNo_area)).getText().toString());
        keys(add, R.id.car_plateNo_letter, "E");
        keys(add, R.id.car_plateNo_num, "5201");
        keys(add, R.id.car_plateNo_num, "34");

        add.findViewById(R.id.tv_protocol).performClick();
        Intent web = nextStarted(add);
        assertEquals(XWebviewHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(fetch(web.getStringExtra("url")).contains("<title>车牌绑定协议</title>"));

        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(add.isFinishing());
        shadowOf(parking).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil("the new car", () -> shows(parking, "苏E520134"));
        assertFalse(parking.findViewById(R.id.ll_car_binding).isShown());
        JsonObject car = table("cars").get(4);
        assertEquals("苏E520134", car.get("num").getAsString());
        assertEquals(2, car.get("creatorId").getAsInt());
    }
}
