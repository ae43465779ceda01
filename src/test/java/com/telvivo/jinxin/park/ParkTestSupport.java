package com.telvivo.jinxin.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import parkapi.ParkServer;

/**
 * Shared by the tests: the replacement park server on a free loopback port, and waiting on the
 * main looper for the server's answers.
 */
public final class ParkTestSupport {

    private ParkTestSupport() {
    }

    /**
     * Starts a fresh server from the seed data and points the app at it, logged out: AccountUtil
     * is a singleton that keeps the token in memory from one test to the next.
     */
    public static ParkServer startServer() throws Exception {
        ParkServer server = ParkServer.start(0);
        F.BASE_URL = server.baseUrl();
        AccountUtil.getInstance().clearUserCache();
        return server;
    }

    /**
     * Logs the app in with the phone and password, as the login page leaves it (the token and the
     * user's info saved), for jobs that start logged in; returns the token.
     */
    public static String logIn(String phone, String password) throws Exception {
        String token = ServiceUtil.createService(APIService.class).app_loginByPassword(
                Datas.paramsOf("phone", phone, "password", password, "devType", "2")).execute().body().getResult().token;
        UserInfoVo info = ServiceUtil.createService(APIService.class, token)
                .user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult();
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setUserInfo(info);
        return token;
    }

    /** A field of the replacement server's store (package-private to the server): its tables, its codes. */
    @SuppressWarnings("unchecked")
    public static <T> T store(ParkServer server, String field) throws Exception {
        Field store = ParkServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object db = store.get(server);
        Field f = db.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(db);
    }

    /** The server's rows of the table, null when it has none. */
    public static List<JsonObject> rows(ParkServer server, String table) throws Exception {
        return ParkTestSupport.<Map<String, List<JsonObject>>>store(server, "tables").get(table);
    }

    /** Taps the text once it shows under the root: the touch goes to the first clickable view that holds it. */
    public static void click(View root, String text) throws InterruptedException {
        waitUntil(text, () -> findText(root, text) != null);
        View view = findText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Turns the banner's pager to the position and returns that page, found where the pager lays
     * it out (position × width), not at the scroll: once auto-play has turned the banner, its
     * smooth scroll never runs on this host and the scroll stays where it was.
     */
    public static View bannerPage(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** The first shown view under the root whose text is the given one, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the app's calls still under way finish and deliver their callbacks before the server
     * stops; a callback that fails later would be posted to the next test's main looper.
     */
    public static void stopServer(ParkServer server) throws Exception {
        try {
            waitForCalls();
        } finally {
            server.stop();
        }
    }

    /** The home screen, once the server has answered its calls (as a user sees it before a tap). */
    public static NavigationActivity openHome() throws Exception {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitForCalls();
        return home;
    }

    /** Waits until the app's calls under way have been answered and their callbacks have run. */
    public static void waitForCalls() throws Exception {
        Field client = ServiceUtil.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        waitUntil("the app's calls to finish", () -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving 100 ms a step, until the condition holds; fails after
     * 10 seconds of real time.
     */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil("an activity started from " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts of every shown TextView under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
