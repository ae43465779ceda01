/*
 * Exercises message reading and push handling against a test ParkServer that is started and
 * stopped around each test. readMessagesByCategory logs in and goes from the mine tab's bell to
 * the category index, then to one category's list. It reads one message and checks the server's
 * unread count and the index badges after the index resumes. pushTokenIsUploadedOnStart launches
 * the main activity, accepts the protocol dialog, runs the token service until the account reports
 * an uploaded push token, and then checks the user record on the server.
 * notificationClickWhileLoggedOut sends a notification body to the vendor activity, follows the
 * intent it forwards, and checks which home tab ends up selected.
 */
package com.telvivo.jinxin.park.ui.message;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.logIn;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.ui.dialog.ProtocolAgreeDialog;
import com.telvivo.jinxin.park.ui.main.MainActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.umeng.UmengMiuiActivity;
import com.telvivo.jinxin.park.ui.umeng.UmengPushActivity;
import com.telvivo.jinxin.park.umeng.service.PushTokenService;
import com.telvivo.jinxin.park.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/** The message jobs: J25 reading messages by category and J26 push (token upload, a notification click). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        // The protocol dialog is kept in a static field that outlives a single test. Clearing it
        // here means the push test can only click a dialog that its own launch created.
        ProtocolAgreeDialog.mAlertDialog = null;
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private static int unread(String token) throws Exception {
        // Asks the server directly, outside the UI, for the unread count of the token's user. It
        // assumes a body and a result are present, so a failed call throws instead of returning.
        return ServiceUtil.createService(APIService.class, token).user_getNotReadMessageCnt(Datas.paramsOf())
                .execute().body().getResult().cnt;
    }

    /** The row of the list whose shown texts include the text. */
    private static View row(RecyclerView list, String text) {
        // Looks only at the children the RecyclerView has laid out, so a row that is not laid out
        // is missed and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** J25: reading 服务通知's one unread message on its list clears its badge on the index. */
    @Test
    public void readMessagesByCategory() throws Exception {
        String token = logIn("13800000001", "abc12345");
        // The seeded account starts with two unread messages. Reading one later brings this down
        // to one.
        assertEquals(2, unread(token));
        NavigationActivity home = ParkTestSupport.openHome();
        home.findViewById(R.id.rb_five).performClick();
        View bell = home.findViewById(R.id.tv_msg);
        // The bell may not be shown at once after the tab switch, so the click waits until it is.
        waitUntil("the message icon", bell::isShown);
        bell.performClick();
        ActivityController<MessageIndexActivity> indexPage = Robolectric.buildActivity(MessageIndexActivity.class, nextStarted(home)).setup();
        RecyclerView index = indexPage.get().findViewById(R.id.libbase_recycler_view);
        // The index fills from a network answer, so the test polls until all four category rows
        // are laid out.
        waitUntil("the categories", () -> index.getChildCount() == 4);
        // Newest category first, each with its latest message.
        assertTrue(texts(index.getChildAt(0)).containsAll(Arrays.asList("服务通知", "访客刘洋预约明天上午9:00到访。")));
        // A category with unread messages shows its count. A read one hides the count as
        // INVISIBLE, which keeps the row's layout space.
        assertEquals(View.VISIBLE, row(index, "服务通知").findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals(View.INVISIBLE, row(index, "系统通知").findViewById(R.id.tv_msg_count).getVisibility());

        row(index, "服务通知").findViewById(R.id.tv_title).performClick();
        Intent open = nextStarted(indexPage.get());
        // The category row opens its list with type 2 and the category's title as extras.
        assertEquals(2, open.getIntExtra("key_type", 0));
        assertEquals("服务通知", open.getStringExtra("key_title"));
        MessageTypeListActivity typePage = Robolectric.buildActivity(MessageTypeListActivity.class, open).setup().get();
        RecyclerView list = typePage.findViewById(R.id.libbase_recycler_view);
        waitUntil("the category's messages", () -> list.getChildCount() == 3);
        // The read marker is visible only on the unread message.
        assertEquals(View.INVISIBLE, row(list, "访客预约").findViewById(R.id.img_read_status).getVisibility());
        assertEquals(View.VISIBLE, row(list, "访客到访").findViewById(R.id.img_read_status).getVisibility());
        findText(row(list, "访客到访"), "访客到访").performClick();
        // The count check runs first, so row() is consulted only once all three rows are laid out
        // again. Otherwise it could return null and the lambda would throw.
        waitUntil("the message read", () -> list.getChildCount() == 3
                && row(list, "访客到访").findViewById(R.id.img_read_status).getVisibility() == View.INVISIBLE);
        assertEquals(1, unread(token));

        // Pausing and resuming the index is the step after which the badge is expected to clear.
        // Without it, the test polls the old rows.
        indexPage.pause().resume();
        waitUntil("the badge cleared", () -> row(index, "服务通知") != null
                && row(index, "服务通知").findViewById(R.id.tv_msg_count).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, row(index, "订单通知").findViewById(R.id.tv_msg_count).getVisibility());
    }

    /** J26: on the start the device registers with Umeng, and its token is uploaded for the signed-in user. */
    @Test
    public void pushTokenIsUploadedOnStart() throws Exception {
        String token = logIn("13800000001", "abc12345");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        ProtocolAgreeDialog.mAlertDialog.findViewById(R.id.ok_btn).performClick();
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so the found service intent is stored in a
        // one-element array. Polling stops at the first started service.
        waitUntil("the token service", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PushTokenService.class.getName(), started[0].getComponent().getClassName());

        // Robolectric records started services without running them, so the service is built and
        // started by hand from the captured intent.
        PushTokenService service = Robolectric.buildService(PushTokenService.class, started[0]).create().startCommand(0, 1).get();
        waitUntil("the upload", () -> AccountUtil.getInstance().isPushTokenUpdate());
        // Its timer would stop on its next tick; stopped now, so that no tick runs into the next test.
        Field timer = PushTokenService.class.getDeclaredField("timer");
        // The timer field is private, so reflection opens it before the timer is cancelled.
        timer.setAccessible(true);
        ((Timer) timer.get(service)).cancel();
        String pushToken = AccountUtil.getInstance().getPushToken();
        // Reads the user record with a raw POST that carries the token header, so the check
        // matches the JSON text itself.
        String info = new OkHttpClient().newCall(new Request.Builder().url(F.BASE_URL + "/jx/app/user_getUserInfo")
                .header("token", token).post(new FormBody.Builder().build()).build()).execute().body().string();
        // The empty check matters: with an empty push token, an empty devToken in the record would
        // also match. The message shows the whole record when the check fails.
        assertTrue(info, !pushToken.isEmpty() && info.contains("\"devToken\":\"" + pushToken + "\""));
    }

    /** J26: a notification tapped while logged out hands its event on, and the app treats it as logged out. */
    @Test
    public void notificationClickWhileLoggedOut() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        home.findViewById(R.id.rb_five).performClick();
        // The body nests eventType and objectId, both as strings, under extra. The vendor activity
        // is expected to lift them into extras of the intent it starts.
        Intent click = new Intent().putExtra("body", "{\"extra\":{\"eventType\":\"2\",\"objectId\":\"7\"}}");
        UmengMiuiActivity vendor = Robolectric.buildActivity(UmengMiuiActivity.class, click).setup().get();
        Intent push = nextStarted(vendor);
        // The vendor activity only forwards the event and finishes itself.
        assertTrue(vendor.isFinishing());
        assertEquals(UmengPushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("2", push.getStringExtra("eventType"));
        assertEquals("7", push.getStringExtra("objectId"));

        UmengPushActivity page = Robolectric.buildActivity(UmengPushActivity.class, push).setup().get();
        // The push page also finishes at once.
        assertTrue(page.isFinishing());
        // Idling the main looper runs posted work, so the home activity can react before rb_one's
        // checked state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) home.findViewById(R.id.rb_one)).isChecked());
    }
}
