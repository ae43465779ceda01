/*
 * Checks the first launch of the app: the agreement dialog, then the home screen filled with the
 * server's data, and that a second launch opens the home screen without asking again.
 * ProtocolAgreeDialog.mAlertDialog is static, so it is reset before each test and again before the
 * second launch, letting null show that no dialog was created.
 */
package com.telvivo.jinxin.park.ui.main;

import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.dialog.ProtocolAgreeDialog;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parkapi.ParkServer;

/** J1: the agreement on a first start, then the home screen with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        // Clears a dialog left over from an earlier test, so the checks below see only this test's
        // dialog.
        ProtocolAgreeDialog.mAlertDialog = null;
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private static MainActivity launch() {
        // Uses the same action and category that a launcher start sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartAsksForAgreementThenShowsHome() throws Exception {
        MainActivity main = launch();
        assertTrue(ProtocolAgreeDialog.mAlertDialog.isShowing());
        // Agreeing is what lets the main activity go on to the home screen.
        ProtocolAgreeDialog.mAlertDialog.findViewById(R.id.ok_btn).performClick();

        Intent next = nextStarted(main);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        View root = home.getWindow().getDecorView();
        // The guest's default modules and the home-page news, as the server holds them.
        waitUntil("the home tab's modules and news", () -> texts(root).contains("停车缴费")
                && texts(root).contains("园区春季招商会将于6月举行"));

        // Cleared again, so null below means this launch created no dialog.
        ProtocolAgreeDialog.mAlertDialog = null;
        MainActivity again = launch();
        assertNull(ProtocolAgreeDialog.mAlertDialog);
        // Once the agreement has been accepted, the launch goes straight to the home screen.
        assertEquals(NavigationActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
