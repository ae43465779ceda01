/*
 * Checks that the home tab's QR scan decodes a picked image and reports its text, against a test
 * ParkServer that is started before each test and stopped after it. writeImage draws a QR code, or
 * leaves a plain white square, as a PNG in the public Pictures directory. scan taps the home tab's
 * scan entry and builds the scan activity from the intent that tap started. It then ticks the
 * named image in the latest dialog, confirms it, waits for the page to finish and passes the
 * page's result back to the home activity. The test writes both images first, then scans each in
 * turn and checks the result code and the latest toast.
 */
package com.telvivo.jinxin.park.ui.main;

import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import parkapi.ParkServer;

/** J6: "扫一扫" on the home tab reads the QR code of a picked image and shows its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeScanTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /**
     * Draws a 240 by 240 white bitmap. With qrText null the bitmap stays blank, which gives a
     * picture with no code in it.
     */
    private static void writeImage(String name, String qrText) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (qrText != null) {
            // The matrix is asked for the same 240 by 240 size as the bitmap, so each matrix cell
            // maps to exactly one pixel and the loops copy it without any scaling.
            BitMatrix matrix = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist yet. mkdirs creates it, and its false return for an existing
        // directory is ignored, which is harmless.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG at quality 100 is lossless, so the black and white modules reach the decoder
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Scans by picking the named image in the gallery; returns the scan page, finished. */
    private static QrCodeScanActivity scan(NavigationActivity home, String name) throws Exception {
        // The click only records a start request. nextStarted takes that intent, and the scan page
        // is then built by hand from it.
        home.findViewById(R.id.tv_qr).performClick();
        Intent intent = nextStarted(home);
        QrCodeScanActivity scan = Robolectric.buildActivity(QrCodeScanActivity.class, intent).setup().get();
        // getLatestDialog returns whatever dialog was shown last, which here is taken to be the
        // picker that the scan page opened during setup.
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        clickBox(gallery.getWindow().getDecorView(), name);
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page's result code and result intent are read only after it finishes, so the test
        // polls until then.
        waitUntil("the scan page to close", scan::isFinishing);
        // Delivers the finished page's result to the home activity under the original intent, as a
        // real result return would.
        shadowOf(home).receiveResult(intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return scan;
    }

    /**
     * Walks the view tree depth first and clicks each CheckBox whose text equals name. It does not
     * stop at the first match, so duplicate labels would all be clicked.
     */
    private static void clickBox(android.view.View view, String name) {
        if (view instanceof CheckBox && name.contentEquals(((CheckBox) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickBox(((ViewGroup) view).getChildAt(i), name);
            }
        }
    }

    @Test
    public void scanShowsTheCodesText() throws Exception {
        writeImage("qr.png", "https://park.example/visit?id=42");
        writeImage("blank.png", null);
        NavigationActivity home = ParkTestSupport.openHome();

        QrCodeScanActivity scan = scan(home, "qr.png");
        // RESULT_OK together with a toast of the encoded text shows that the code was found and
        // read.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("https://park.example/visit?id=42", ShadowToast.getTextOfLatestToast());

        // An image with no QR code returns nothing to the home tab.
        scan = scan(home, "blank.png");
        // A second scan uses a fresh page built from the next started intent, so this result is
        // separate from the first scan's result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未识别"));
    }
}
