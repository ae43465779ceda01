/*
 * Walks the restaurant booking pages under Robolectric against a fresh local park server, with the
 * user logged in by setUp. Pages are opened by following the intent each click starts, after
 * checking that it targets the expected class. Results are checked both on screen and through the
 * same APIService the app uses, built with the login token. book fills the reservation form the
 * same way for several tests and returns the reserveDate string the server is expected to store.
 */
package com.telvivo.jinxin.park.ui.dining;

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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveVo;
import com.telvivo.jinxin.park.ui.dialog.DiningRoomBookPopup;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import parkapi.ParkServer;

/** Restaurant booking J87–J89 (module 21, "商家预定" on the mine tab), as 张伟. */
@RunWith(RobolectricTestRunner.class)
public class DiningTest {

    private ParkServer server;
    /**
     * Built with the token that logIn returns, so calls such as the booking list run as the
     * logged-in user.
     */
    private APIService api;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        api = ServiceUtil.createService(APIService.class, ParkTestSupport.logIn("13800000001", "abc12345"));
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Fails, naming both classes, when the click started a different page than the test
        // expected; only then is the page built.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks the shown view with the text once it shows. */
    private static void click(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Waits for the text before clicking, because the views fill in after the server replies.
        waitUntil(text, () -> findText(root, text) != null);
        findText(root, text).performClick();
    }

    /** Clicks the grid tile or list row that shows the text. */
    private static void tap(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitUntil(text, () -> findText(root, text) != null);
        View v = findText(root, text);
        // Climbs to the direct child of the RecyclerView, the row or tile view that takes the
        // click; the text must lie inside a RecyclerView or the climb fails.
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static <T extends View> T popup(Activity activity, Class<T> type) throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the content view's last child is checked, so the popup must be the newest view
        // added; the wait covers the delay before it appears.
        waitUntil(type.getSimpleName(), () -> type.isInstance(content.getChildAt(content.getChildCount() - 1)));
        return type.cast(content.getChildAt(content.getChildCount() - 1));
    }

    private List<BusinessReserveVo> bookings() throws Exception {
        // Asks for page 1 with up to 30 entries; the tests read entry 0 as the booking just made
        // or changed.
        return api.user_getBusinessReserveList(Datas.paramsOf("page", "1", "pageSize", "30")).execute().body().getResult().list;
    }

    private static DiningRoomListActivity restaurants() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // "餐厅预定" is a tile in the home grid, so it is tapped as a list row.
        tap(home, "餐厅预定");
        return open(home, DiningRoomListActivity.class);
    }

    /** Picks 4 people, tomorrow 17:30 in a private room for a birthday, and books; returns the date booked. */
    private static String book(DiningRoomReserveActivity reserve) throws Exception {
        // The chips are clicked in this order, each once it shows; bookingAsksForWhatIsMissing
        // shows that each group is required.
        for (String chip : new String[]{"4人", "明天", "17:30", "包间", "生日宴"}) {
            click(reserve, chip);
        }
        reserve.findViewById(R.id.btn_submit).performClick();
        // On success the page finishes itself and shows the toast checked next.
        waitUntil("the booking", reserve::isFinishing);
        assertEquals("餐厅已预定", ShadowToast.getTextOfLatestToast());
        // Tomorrow is now plus 86,400,000 ms (24 hours), formatted as yyyy-MM-dd in the default
        // time zone, with the chosen time appended to the seconds; a run on day D expects D+1
        // followed by " 17:30:00".
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86_400_000L)) + " 17:30:00";
    }

    /** J87. */
    @Test
    public void findAndSearchRestaurants() throws Exception {
        DiningRoomListActivity list = restaurants();
        View root = list.getWindow().getDecorView();
        // Waits on one restaurant's name, then checks another's name, address, price per person
        // and rating as separate texts.
        waitUntil("the restaurants", () -> texts(root).contains("湘味小馆"));
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("金鑫食府", "园区D座1楼", "68/人", "4.8")));
        // A restaurant name that the list must not show.
        assertFalse(texts(root).contains("轻食沙拉站"));

        list.findViewById(R.id.tv_search).performClick();
        DiningRoomSearchActivity search = open(list, DiningRoomSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("湘");
        // Searching "湘" opens the result page, which must show the matching restaurant and not the
        // first restaurant from the list.
        search.findViewById(R.id.tv_search).performClick();
        DiningRoomSearchResultActivity result = open(search, DiningRoomSearchResultActivity.class);
        View found = result.getWindow().getDecorView();
        waitUntil("the search result", () -> texts(found).contains("湘味小馆"));
        assertFalse(texts(found).contains("金鑫食府"));
        assertEquals("45/人", ((TextView) findText(found, "45/人")).getText().toString());
    }

    /** J88. */
    @Test
    public void bookATable() throws Exception {
        DiningRoomListActivity list = restaurants();
        // The first "预订" button found is clicked; the booking page then names the restaurant it
        // belongs to.
        click(list, "预订");
        DiningRoomReserveActivity reserve = open(list, DiningRoomReserveActivity.class);
        assertEquals("金鑫食府", ((TextView) reserve.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) reserve.findViewById(R.id.et_remark)).setText("靠窗");
        // The remark typed above must be set before book submits the form, so that it is stored
        // with the booking.
        String date = book(reserve);

        BusinessReserveVo booked = bookings().get(0);
        // Joining the fields with "|" compares all seven in one assertion, so a failure shows
        // every field at once; a new booking has status 1.
        assertEquals("金鑫食府|4|" + date + "|包间|生日宴|靠窗|1", String.join("|", booked.businessName, "" + booked.peopleCnt,
                booked.reserveDate, booked.environment, booked.others, booked.remark, "" + booked.status));
    }

    /** J89. */
    @Test
    public void cancelAndRebookMyBookings() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // rb_five switches the home screen to the mine tab, where "商家预定" is a list row.
        home.findViewById(R.id.rb_five).performClick();
        tap(home, "商家预定");
        DiningRoomMineListActivity mine = open(home, DiningRoomMineListActivity.class);
        View root = mine.getWindow().getDecorView();
        // Cancelling asks for confirmation in a MessageAlertPopup; the row then shows the
        // cancelled state, and the server's first booking has status 4.
        click(mine, "取消预约");
        popup(mine, MessageAlertPopup.class).findViewById(R.id.btn_confirm).performClick();
        waitUntil("the cancelled booking", () -> texts(root).contains("用户已取消"));
        assertEquals(4, bookings().get(0).status);

        // The refused booking: its reason, the merchant's phone (the dialer) and booking again.
        click(mine, "查看原因");
        // The reason popup shows the merchant's refusal text and a phone row that starts
        // ACTION_DIAL with a tel: URI.
        DiningRoomBookPopup refused = popup(mine, DiningRoomBookPopup.class);
        assertTrue(texts(refused).contains("当日包间已满，请改约其他时间"));
        refused.findViewById(R.id.ll_phone).performClick();
        Intent dial = nextStarted(mine);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88881001", dial.getDataString());
        // The popup is opened and looked up again; its confirm button starts the reservation page
        // for this booking.
        click(mine, "查看原因");
        popup(mine, DiningRoomBookPopup.class).findViewById(R.id.btn_confirm).performClick();
        Intent again = nextStarted(mine);
        // The reservation page opens prefilled with the refused booking's remark.
        DiningRoomReserveActivity reserve = Robolectric.buildActivity(DiningRoomReserveActivity.class, again).setup().get();
        assertEquals("需要投影", ((EditText) reserve.findViewById(R.id.et_remark)).getText().toString());
        book(reserve);
        // Delivers the reservation page's result to the list by hand, as the system would when the
        // page finishes; the list's new row is then waited on.
        shadowOf(mine).receiveResult(again, shadowOf(reserve).getResultCode(), shadowOf(reserve).getResultIntent());
        waitUntil("the new booking", () -> texts(root).contains("商家受理中"));
        // The two bookings present at the start plus the new one make 3.
        assertEquals(3, bookings().size());
        assertEquals("金鑫食府", bookings().get(0).businessName);
    }

    /** The booking page asks for what is missing, in its order, and sends nothing. */
    @Test
    public void bookingAsksForWhatIsMissing() throws Exception {
        DiningRoomListActivity list = restaurants();
        click(list, "预订");
        DiningRoomReserveActivity reserve = open(list, DiningRoomReserveActivity.class);
        // Five asks but four chips: each submit is checked and then the next chip is clicked. "明天"
        // alone still leaves the time missing, so the date-and-time ask shows twice, and after
        // "大厅" the last submit asks for the "other" choice.
        String[] chips = {"2人", "明天", "11:30", "大厅"};
        String[] asks = {"请选择预约人数", "请选择预约日期和时间", "请选择预约日期和时间", "请选择用餐环境", "请选择其他"};
        for (int i = 0; i < asks.length; i++) {
            reserve.findViewById(R.id.btn_submit).performClick();
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            if (i < chips.length) {
                click(reserve, chips[i]);
            }
        }
        // The page stays open and the server still holds its 2 bookings, so none of the five
        // submits booked anything.
        assertFalse(reserve.isFinishing());
        assertEquals(2, bookings().size());
    }
}
