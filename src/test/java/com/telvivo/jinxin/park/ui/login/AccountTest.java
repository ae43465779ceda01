/*
 * Exercises the account screens end to end against a local park server that each test starts in
 * setUp and stops in tearDown. Most tests drive the real activities with Robolectric: they click
 * views, build each next activity from the intent the previous one started, and wait for
 * asynchronous replies with waitUntil. Some steps call the same API directly through ServiceUtil,
 * either to check the server's state or to set up a logged-in user without the UI. System.out is
 * redirected into a buffer for each test, so that sentCode can read the SMS codes the server
 * prints.
 */
package com.telvivo.jinxin.park.ui.login;

import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;
import com.telvivo.jinxin.park.ui.main.ProtocolActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.web.XWebviewHtmlActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/** The account jobs: J11 and J12 logging in from the "mine" tab, J14, J15 and the J10 agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ParkServer server;
    /**
     * Keeps the real System.out so that tearDown can put it back after the redirect.
     */
    private final PrintStream console = System.out;
    /**
     * Collects everything printed while a test runs, including the server's lines that sentCode
     * searches.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        // Autoflush is on, so each printed line reaches the buffer at once and the code's line is
        // visible to sentCode while it waits.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        // Restores the console first, so the server's shutdown output and later tests are not
        // captured in this test's buffer.
        System.setOut(console);
        ParkTestSupport.stopServer(server);
    }

    /** Tab 5 of the home screen. */
    private static NavigationActivity openTab5() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        home.findViewById(R.id.rb_five).performClick();
        return home;
    }

    /** The login page, opened from the logged-out panel of tab 5. */
    private static LoginActivity openLogin() throws Exception {
        NavigationActivity home = openTab5();
        // The logged-out panel appears only after tab 5 has loaded, so it must be shown before it
        // can be clicked.
        waitUntil("tab 5", () -> home.findViewById(R.id.ll_login_off).isShown());
        home.findViewById(R.id.ll_login_off).performClick();
        // Builds the login page from the intent the home screen started, rather than starting it
        // independently.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(home)).setup().get();
        // Each caller gets the page after this click on ckb, before any field is filled.
        login.findViewById(R.id.ckb).performClick();
        return login;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in through the API without the UI, always as phone 13800000001, and returns the parsed
     * body so callers can check success, message or token.
     */
    private static ApiResponseBody<LoginTokenVo> loginByPassword(String pwd) throws Exception {
        return ServiceUtil.createService(APIService.class).app_loginByPassword(
                Datas.paramsOf("phone", "13800000001", "password", pwd, "devType", "2")).execute().body();
    }

    /** The page the server serves at the URL. */
    private static String fetch(String url) throws Exception {
        // Uses a new client for each call and reads the whole body as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The code the server printed for the phone and code type. */
    private String sentCode(String phone, int type) throws Exception {
        // For phone 13800000002 and type 1, a printed line containing "phone=13800000002 type=1
        // code=123456" gives group 1 as "123456".
        Pattern sent = Pattern.compile("phone=" + phone + " type=" + type + " code=(\\d+)");
        waitUntil("the code on the server's console", () -> sent.matcher(printed.toString()).find());
        // The lambda's matcher is discarded, so a fresh one is needed here; find must run before
        // group, and it returns the first matching line in the buffer.
        Matcher m = sent.matcher(printed.toString());
        m.find();
        return m.group(1);
    }

    /** J11. */
    @Test
    public void logInWithSmsCode() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000002");
        login.findViewById(R.id.btn_verification).performClick();
        // Type 1 is the code sent for login; the reset page asks for type 5 below.
        String code = sentCode("13800000002", 1);

        // A wrong code is refused by the server and the page stays.
        type(login, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        // Not any toast with 验证码: the code's own answer says 验证码发送成功.
        waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(login.isFinishing());

        type(login, R.id.et_verification, code);
        login.findViewById(R.id.btn_login).performClick();
        // The page finishing is the sign that the login succeeded.
        waitUntil("the login to finish", login::isFinishing);
        assertTrue(AccountUtil.getInstance().hasLogin());
        assertEquals("李娜", AccountUtil.getInstance().getUserInfo().nickname);
    }

    /** J12. */
    @Test
    public void logInWithPassword() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.rb_pwd).performClick();
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "abc12345");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login to finish", login::isFinishing);
        assertEquals("张伟", AccountUtil.getInstance().getUserInfo().nickname);
    }

    /** J14. */
    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000001");
        login.findViewById(R.id.tv_forget).performClick();
        // The intent is kept because receiveResult below must be given the same request intent.
        Intent forgetIntent = nextStarted(login);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, forgetIntent).setup().get();
        // The phone typed on the login page is carried over to the reset page.
        assertEquals("13800000001", text(forget, R.id.et_phone));

        forget.findViewById(R.id.btn_verification).performClick();
        type(forget, R.id.et_verification, sentCode("13800000001", 5));
        type(forget, R.id.et_pwd, "newpass99");
        forget.findViewById(R.id.btn_login).performClick();
        waitUntil("the page to close", forget::isFinishing);
        Intent result = shadowOf(forget).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());

        // The login page fills in the phone and the new password, and logs in with them.
        shadowOf(login).receiveResult(forgetIntent, Activity.RESULT_OK, result);
        assertEquals("13800000001", text(login, R.id.et_phone));
        assertEquals("newpass99", text(login, R.id.et_pwd));
        assertTrue(((RadioButton) login.findViewById(R.id.rb_pwd)).isChecked());
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login to finish", login::isFinishing);
        assertEquals("张伟", AccountUtil.getInstance().getUserInfo().nickname);

        // After the reset, the old password must be refused with the server's message.
        ApiResponseBody<LoginTokenVo> old = loginByPassword("abc12345");
        assertFalse(old.isSuccess());
        assertEquals("手机号或密码错误", old.getMessage());
    }

    /** J15. */
    @Test
    public void logInAgainAfterTokenExpires() throws Exception {
        // Seeds AccountUtil with a real token and user, so the home screen opens already logged in
        // without going through the login page.
        String token = loginByPassword("abc12345").getResult().token;
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setUserInfo(ServiceUtil.createService(APIService.class, token)
                .user_getUserInfo(Datas.paramsOf("devType", "2")).execute().body().getResult());
        // The controller is kept so that the activity can later be paused and resumed.
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity home = controller.get();
        home.findViewById(R.id.rb_five).performClick();
        waitUntil("tab 5 with the user", () -> texts(home.getWindow().getDecorView()).contains("张伟"));
        // Nothing has been started yet, so any intent found after the resume comes from the expiry
        // check.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The token ends on the server; the home screen finds out when it comes back to the front.
        assertTrue(ServiceUtil.createService(APIService.class, token)
                .user_logout(Datas.paramsOf("devType", "2")).execute().body().isSuccess());
        controller.pause().resume();
        Intent next = nextStarted(home);
        assertEquals(DialogLoginOutActivity.class.getName(), next.getComponent().getClassName());
        // Detecting the expired token also clears the local login state.
        assertFalse(AccountUtil.getInstance().hasLogin());

        DialogLoginOutActivity dialog = Robolectric.buildActivity(DialogLoginOutActivity.class, next).setup().get();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("登录已失效，请重新登录", "取消", "重新登录")));
        // Comparing sets accepts the two intents the dialog starts in either order.
        dialog.findViewById(R.id.btn_ok).performClick();
        // It opens the home screen and the login page over it.
        assertEquals(new HashSet<>(Arrays.asList(NavigationActivity.class.getName(), LoginActivity.class.getName())),
                new HashSet<>(Arrays.asList(nextStarted(dialog).getComponent().getClassName(),
                        nextStarted(dialog).getComponent().getClassName())));
        assertTrue(dialog.isFinishing());
    }

    /** J10. */
    @Test
    public void readAgreementPrivacyAndAboutUs() throws Exception {
        LoginActivity login = openLogin();
        // Each pair holds a path and page title, in the same order as ids below.
        String[][] links = {{"/agreement/user.html", "用户协议"}, {"/agreement/privacy.html", "隐私政策"}};
        int[] ids = {R.id.tv_user_protocol, R.id.tv_privacy_protocol};
        for (int i = 0; i < ids.length; i++) {
            login.findViewById(ids[i]).performClick();
            Intent next = nextStarted(login);
            assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());
            ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
            // The shadow records the URL the page asked its WebView to load; no real page is
            // rendered.
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals(F.BASE_URL + links[i][0], url);
            // The same URL is fetched from the running server to check that it really serves the
            // expected page.
            assertTrue(fetch(url).contains("<title>" + links[i][1] + "</title>"));
        }

        NavigationActivity home = openTab5();
        View root = home.getWindow().getDecorView();
        // The tile's text is present only after tab 5 has loaded its content.
        waitUntil("the 关于我们 tile", () -> texts(root).contains("关于我们"));
        View tile = findText(root, "关于我们");
        // The tile is the FrameLayout around the title's LinearLayout.
        ((View) tile.getParent().getParent()).performClick();
        Intent next = nextStarted(home);
        assertEquals(XWebviewHtmlActivity.class.getName(), next.getComponent().getClassName());
        XWebviewHtmlActivity about = Robolectric.buildActivity(XWebviewHtmlActivity.class, next).setup().get();
        String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(F.BASE_URL + "/agreement/about.html", url);
        assertTrue(fetch(url).contains("<title>关于我们</title>"));
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null when none does; contentEquals compares against any CharSequence, including styled text.
     */
    private static View findText(View view, String text) {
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
}
