/*
 * Starts the replacement park server and launches MainActivity from a launcher intent. It saves a
 * PNG of the main screen and of the protocol dialog if one is showing, then taps the dialog's ok
 * button. The home screen is built from the intent MainActivity starts, and is saved once it shows
 * more than 20 texts. The Config qualifiers fix the screen size, and native graphics mode lets
 * drawing give real pixels.
 */
package com.telvivo.jinxin.park;

import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telvivo.jinxin.park.ui.dialog.ProtocolAgreeDialog;
import com.telvivo.jinxin.park.ui.main.MainActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import parkapi.ParkServer;

/**
 * The program's start (README: mvn -B test -Dtest=ParkStart): the replacement server, the app on it
 * from its launcher intent, and a PNG of each screen it shows under target/screens/. Not a test:
 * surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ParkStart {

    /**
     * A path relative to the working directory, so the images land under the build's target
     * folder.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        ParkServer server = ParkTestSupport.startServer();
        System.out.println("park API replacement at " + server.baseUrl());
        dir.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        save(main.getWindow().getDecorView(), "1-main");
        // The dialog sits in a static field, which stays null when the app showed no dialog. Its
        // ok button is tapped before the next started activity is awaited.
        if (ProtocolAgreeDialog.mAlertDialog != null) {
            save(ProtocolAgreeDialog.mAlertDialog.getWindow().getDecorView(), "2-protocol-dialog");
            ProtocolAgreeDialog.mAlertDialog.findViewById(R.id.ok_btn).performClick();
        }
        Activity home = Robolectric.buildActivity(NavigationActivity.class, nextStarted(main)).setup().get();
        View root = home.getWindow().getDecorView();
        // More than 20 texts under the root is taken as the sign that the server's news has been
        // laid out.
        waitUntil("the home screen's news", () -> texts(root).size() > 20);
        // A second of real time gives image loads a chance to finish. The always-true wait then
        // runs the main looper for one 100 ms step, so their results reach the views before the
        // save.
        Thread.sleep(1000);
        waitUntil("images", () -> true);
        save(root, "3-home");
        // Stopping the server waits first for the app's calls still under way.
        ParkTestSupport.stopServer(server);
    }

    /**
     * Draws the view into a bitmap of its laid-out size. A view that has not been measured has
     * width 0, and createBitmap throws for that.
     */
    private void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
