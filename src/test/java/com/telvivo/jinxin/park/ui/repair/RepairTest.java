/*
 * Drives the repair form and the repair-query list through Robolectric against a ParkServer that
 * setUp starts and tearDown stops for each test, with a login done first so API calls carry a
 * token. The static helpers open the form from the home grid, pick a type in its wheel dialog,
 * fill text fields, write one-colour PNGs into the public Pictures folder for the picker to list,
 * and tick picker checkboxes by label. repairs() reads the stored requests through the app's own
 * APIService with that token, so each test checks both what the screens show and what the server
 * kept. Steps that depend on network replies or dialogs are waited for with waitUntil instead of
 * being read at once.
 */
package com.telvivo.jinxin.park.ui.repair;

import static com.telvivo.jinxin.park.ParkTestSupport.click;
import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cncoderx.wheelview.Wheel3DView;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyVo;
import com.telvivo.jinxin.park.ui.main.PhotoViewActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/** J55 and J56: a repair request with photos from the home tab's "报修投诉", and "报修查询" in the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * Started before each test and stopped after it; this class only hands it back to stopServer.
     */
    private ParkServer server;
    /**
     * Token from logging in as 13800000001; repairs() uses it to query the server as that user.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
        token = ParkTestSupport.logIn("13800000001", "abc12345");
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /** The repair form, opened from its tile on the home tab. */
    private static PublishRepairActivity openForm() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        RecyclerView grid = home.findViewById(R.id.rv_types);
        // The tile may not be in the grid yet when the home page opens, so the click waits until
        // its text can be found.
        waitUntil("the 报修投诉 tile", () -> findText(grid, "报修投诉") != null);
        click(grid, "报修投诉");
        // The click only records the started intent, as Robolectric does not launch it; the form
        // is built from that intent so it gets whatever the tile put on it.
        return Robolectric.buildActivity(PublishRepairActivity.class, nextStarted(home)).setup().get();
    }

    /** Picks the type at the index in the wheel dialog. */
    private static void chooseType(PublishRepairActivity form, int index) throws Exception {
        // Tapping the type field opens a dialog holding a Wheel3DView; the wheel is set by index
        // and confirmed with its submit button, so index 0 gives 报修 and index 1 gives 投诉 in these
        // tests.
        form.findViewById(R.id.tv_type).performClick();
        // Both checks are needed: getLatestDialog can be null, or an older dialog, before this one
        // shows.
        waitUntil("the wheel", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((Wheel3DView) wheel.findViewById(R.id.wheel3d)).setCurrentIndex(index);
        wheel.findViewById(R.id.submit).performClick();
        // Waiting for the dialog to close means the form has taken the choice before the caller
        // reads tv_type or the address row.
        waitUntil("the wheel to close", () -> !wheel.isShowing());
    }

    private static void type(PublishRepairActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Writes a 64x48 PNG of one colour into the public Pictures directory, where the picker lists
     * it by file name; mkdirs covers a fresh file system without that folder.
     */
    private static void writeImage(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first and clicks each CheckBox whose label is one of the names;
     * boxes with other labels are left as they are, and a name with no box is skipped without
     * error.
     */
    private static void tick(View view, List<String> names) {
        if (view instanceof CheckBox && names.contains(((CheckBox) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tick(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /**
     * Downloads the URL with a new OkHttpClient and returns the body bytes, so a test can show an
     * uploaded picture is served back.
     */
    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** 张伟's requests as the server holds them, newest first. */
    private List<RepairApplyVo> repairs() throws Exception {
        // Sends status, page and pageSize through the app's APIService with this test's token and
        // returns the list from the result body.
        return ServiceUtil.createService(APIService.class, token).user_getRepairApplyList(
                Datas.paramsOf("status", "", "page", "1", "pageSize", "50")).execute().body().getResult().list;
    }

    /** J55. */
    @Test
    public void submitRepairWithPhotos() throws Exception {
        writeImage("leak1.png", Color.RED);
        writeImage("leak2.png", Color.BLUE);
        PublishRepairActivity form = openForm();
        chooseType(form, 0);
        assertEquals("报修", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
        type(form, R.id.et_address, "园区A座1203");
        type(form, R.id.et_phone, "13800000001");
        type(form, R.id.et_reason, "茶水间水管漏水");

        RecyclerView photos = form.findViewById(R.id.recycler);
        // Child 0 is the add cell; it opens the picker dialog, which lists the two PNGs written
        // above.
        photos.getChildAt(0).performClick();
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        tick(gallery.getWindow().getDecorView(), Arrays.asList("leak1.png", "leak2.png"));
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two picked photos plus the add cell make three children.
        waitUntil("two photos and the add cell", () -> photos.getChildCount() == 3);

        form.findViewById(R.id.btn_submit).performClick();
        View root = form.getWindow().getDecorView();
        waitUntil("the success popup", () -> texts(root).contains("提交成功"));
        // Index 0 is the request just submitted.
        RepairApplyVo row = repairs().get(0);
        // Worked example: wheel index 0 is stored as type 2, a new request as status 1, and the
        // name comes from the logged-in account, so all six values join into this one line.
        assertEquals("园区A座1203 13800000001 茶水间水管漏水 2 1 张伟",
                row.address + " " + row.contact + " " + row.description + " " + row.type + " " + row.status + " " + row.name);
        // splitPicture breaks the stored picture field into one URL per photo; two URLs match the
        // two ticked files, and each must download with content.
        String[] urls = F.splitPicture(row.picture);
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(fetch(url).length > 0);
        }

        // Closing the popup closes the form.
        findText(root, "确定").performClick();
        waitUntil("the form to close", form::isFinishing);
    }

    /** The form's own checks: nothing reaches the server until address, phone and reason are given. */
    @Test
    public void emptyFieldsShowTheFormsMessage() throws Exception {
        // Counted first so the end of the test can show that the refused submits added no row.
        int before = repairs().size();
        PublishRepairActivity form = openForm();
        form.findViewById(R.id.btn_submit).performClick();
        // With every field empty, the first message is the one about the address.
        assertEquals("报修地址不能为空", ShadowToast.getTextOfLatestToast());

        // A complaint needs no address: its row hides, and the reason is asked for under its name.
        chooseType(form, 1);
        assertEquals(View.GONE, form.findViewById(R.id.ll_address).getVisibility());
        assertEquals("投诉原因", ((TextView) form.findViewById(R.id.tv_baoxiu)).getText().toString());
        // The phone is filled so the check passes it and stops at the empty reason.
        type(form, R.id.et_phone, "13800000001");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("投诉原因不能为空", ShadowToast.getTextOfLatestToast());
        // Same count as before: neither refused submit reached the server.
        assertEquals(before, repairs().size());

        // The hotline hands over to the dialer.
        form.findViewById(R.id.tv_phone_hot).performClick();
        // ACTION_DIAL only opens the dialer with the number; no call is placed.
        Intent dial = nextStarted(form);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    /** J56. */
    @Test
    public void trackRepairsAndViewPhotos() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // rb_five switches to the fifth tab, where the 报修查询 tile is.
        home.findViewById(R.id.rb_five).performClick();
        View mine = home.getWindow().getDecorView();
        waitUntil("the 报修查询 tile", () -> findText(mine, "报修查询") != null);
        click(mine, "报修查询");
        RepairApplyListActivity list = Robolectric.buildActivity(RepairApplyListActivity.class, nextStarted(home)).setup().get();
        View root = list.getWindow().getDecorView();
        // 张伟's two requests, newest first; not 李娜's.
        waitUntil("the list", () -> texts(root).contains("会议室空调不制冷"));
        List<String> shown = texts(root);
        // indexOf gives positions in the collected texts, so the smaller index comes earlier in
        // the list.
        assertTrue(shown.indexOf("B座停车场夜间照明不足") < shown.indexOf("会议室空调不制冷"));
        assertTrue(shown.containsAll(Arrays.asList("投诉", "待处理", "报修", "已处理", "2024-10-09 15:00:00")));
        // A request of the other seeded user must not appear in this user's list.
        assertTrue(!shown.contains("卫生间水龙头漏水"));

        // The "已处理" filter asks the server for handled ones only.
        list.findViewById(R.id.rb_three).performClick();
        waitUntil("the handled list", () -> !texts(root).contains("B座停车场夜间照明不足"));
        // The click listener sits on the row, the text's parent, so the parent is clicked.
        View row = (View) findText(root, "会议室空调不制冷").getParent();
        row.performClick();
        Intent detailIntent = nextStarted(list);
        // key_id 1 is the request's id; the default 0 would mean the extra is missing.
        assertEquals(1, detailIntent.getIntExtra("key_id", 0));
        RepairReportActivity detail = Robolectric.buildActivity(RepairReportActivity.class, detailIntent).setup().get();
        View page = detail.getWindow().getDecorView();
        waitUntil("the details", () -> texts(page).contains("已更换压缩机电容，空调恢复制冷。"));
        assertTrue(texts(page).containsAll(Arrays.asList("已处理", "张伟", "园区A座1201", "会议室空调不制冷", "2024-10-08 09:30:00")));

        RecyclerView images = detail.findViewById(R.id.rv_imgs);
        // Child 1 is the second photo, so the viewer is expected to show 2/2.
        waitUntil("two photos", () -> images.getChildCount() == 2);
        images.getChildAt(1).findViewById(R.id.fiv).performClick();
        Intent photoIntent = nextStarted(detail);
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, photoIntent).setup().get();
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.tv_index)).getText().toString());
        // repairs().get(1) is this request in the unfiltered list; the imgs extra must hold its
        // URLs in the same order.
        assertArrayEquals(F.splitPicture(repairs().get(1).picture), photoIntent.getStringArrayListExtra("imgs").toArray());
    }
}
