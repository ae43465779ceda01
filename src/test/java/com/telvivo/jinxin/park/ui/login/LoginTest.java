package com.telvivo.jinxin.park.ui.login;

import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parkapi.ParkServer;

/** J11 and J12: logging in from the "mine" tab, by SMS code and by password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ParkServer server;
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(console);
        server.stop();
    }

    /** The login page, opened from the logged-out panel of tab 5. */
    private LoginActivity openLogin() throws Exception {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home.findViewById(R.id.rb_five).performClick();
        waitUntil("tab 5", () -> home.findViewById(R.id.ll_login_off).isShown());
        home.findViewById(R.id.ll_login_off).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(home)).setup().get();
        login.findViewById(R.id.ckb).performClick();
        return login;
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000002");
        login.findViewById(R.id.btn_verification).performClick();
        Pattern sent = Pattern.compile("phone=13800000002 type=1 code=(\\d+)");
        waitUntil("the code on the server's console", () -> sent.matcher(printed.toString()).find());
        Matcher m = sent.matcher(printed.toString());
        m.find();

        // A wrong code is refused by the server and the page stays.
        type(login, R.id.et_verification, m.group(1).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the refusal", () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertFalse(login.isFinishing());

        type(login, R.id.et_verification, m.group(1));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login to finish", login::isFinishing);
        assertTrue(AccountUtil.getInstance().hasLogin());
        assertEquals("李娜", AccountUtil.getInstance().getUserInfo().nickname);
    }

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
}
