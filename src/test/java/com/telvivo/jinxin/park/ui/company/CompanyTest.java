/*
 * Drives the company and recruitment pages end to end under Robolectric, against a local park
 * server that setUp starts fresh for each test and tearDown stops. Each test opens an activity and
 * waits with waitUntil for the server's answer to reach the views. It then acts through clicks and
 * follows each started intent by building the next activity from nextStarted. List contents are
 * read from the adapters through names, popups from the content view's children and nested pages
 * through fragmentView. The photo report test also checks the row the server stored under
 * "reports" and fetches the uploaded picture back over HTTP.
 */
package com.telvivo.jinxin.park.ui.company;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.rows;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CompanyPosiVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.ui.dialog.CompanyAllFilterPopup;
import com.telvivo.jinxin.park.ui.dialog.CompanyGridFilterPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.ui.login.LoginActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.setting.ReportComplainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/** J48–J54: the park's companies (module 3), positions (module 4), and reporting a position or a merchant. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CompanyTest {

    /**
     * Replaced before every test, so data written by one test, such as report rows, is not seen by
     * the next.
     */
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
     * setup() runs the activity through create, start and resume, so the page has already sent its
     * first requests when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The home screen's module tile with the title, tapped: the page it starts. */
    private static Intent module(String title) throws Exception {
        // Starts from the home screen and waits for the module grid to show the tile, because the
        // grid fills in only after the home data arrives; the intent the tile's click starts is
        // returned for the caller to open.
        NavigationActivity home = ParkTestSupport.openHome();
        RecyclerView grid = home.findViewById(R.id.rv_types);
        // A one-element array lets the waiting lambda keep the tile it found, since a lambda
        // cannot assign a local variable.
        View[] tile = new View[1];
        waitUntil("the " + title + " tile", () -> (tile[0] = findText(grid, title)) != null);
        tap(tile[0]);
        return nextStarted(home);
    }

    /** Taps the list row that holds the view. */
    private static void tap(View view) {
        // Climbs parents up to the direct child of a RecyclerView, which is the row's item view
        // that carries the row click. The view must lie inside a RecyclerView row, or the climb
        // reaches a parent that is not a View.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The names in the list under the root (companies or positions), as its adapter holds them. */
    private static List<String> names(View root) {
        // Reads the adapter's data rather than the views, so rows off screen count too and the
        // order is the data order.
        RecyclerView list = ((RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        List<String> out = new ArrayList<>();
        for (Object row : ((BaseAdapter<?>) list.getAdapter()).getData()) {
            // A row that is not a CompanyVo is cast to CompanyPosiVo, and any other row type fails
            // the cast. A position row without a positionName adds null, which is how the company
            // page's leading row appears in viewCompanyIntroductionAndPositions.
            out.add(row instanceof CompanyVo ? ((CompanyVo) row).name : ((CompanyPosiVo) row).positionName);
        }
        return out;
    }

    private static void waitNames(View root, String... expected) throws InterruptedException {
        // Comparing with equals makes both the order and the count part of the check, not just
        // membership.
        waitUntil("the list " + Arrays.toString(expected), () -> names(root).equals(Arrays.asList(expected)));
    }

    private static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks the children from last to first so that the newest popup of the type wins; null
        // means none is shown, which callers poll for inside waitUntil.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    /** The view of the page (a fragment, also one inside another) of the type, with the "id" argument if given. */
    private static View fragmentView(FragmentManager fm, Class<? extends Fragment> type, String id) {
        // Searches depth first. A fragment of the type whose "id" argument matches (or any
        // fragment of the type when id is null) gives its view; any other fragment is searched
        // through its child fragments. A match whose view is still null moves on to the next
        // fragment, and null comes back when nothing matches.
        for (Fragment f : fm.getFragments()) {
            View found = type.isInstance(f) && (id == null || id.equals(f.getArguments().getString("id")))
                    ? f.getView() : fragmentView(f.getChildFragmentManager(), type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // The view with the id must be a TextView under root, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** J48. */
    @Test
    public void browseCompaniesByIndustryAndBuilding() throws Exception {
        // These five companies, in this order, are the unfiltered list the page shows first; each
        // later filter narrows this same list.
        CompanyMainActivity main = open(CompanyMainActivity.class, module("企业专区"));
        View root = main.getWindow().getDecorView();
        waitNames(root, "金鑫智能科技有限公司", "云帆软件有限公司", "华康生物医药有限公司", "精工机械制造有限公司", "启明企业管理咨询有限公司");
        // The banner's first child is taken as its ViewPager; one page in its adapter means the
        // banner list has arrived.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.bl_banner)).getChildAt(0);
        waitUntil("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);

        // Filters stack: the industry choice leaves two companies, and it stays in force when the
        // building filter is added, which leaves one.
        main.findViewById(R.id.fl_industry).performClick();
        waitUntil("the industries", () -> popup(main, CompanyGridFilterPopup.class) != null);
        CompanyGridFilterPopup industries = popup(main, CompanyGridFilterPopup.class);
        waitUntil("信息技术", () -> findText(industries, "信息技术") != null);
        findText(industries, "信息技术").performClick();
        waitNames(root, "金鑫智能科技有限公司", "云帆软件有限公司");
        industries.findViewById(R.id.tv_close).performClick();

        main.findViewById(R.id.fl_build).performClick();
        // Waits for the popup and for its "B座" option together, because the popup of this class
        // can be present before the building options are filled.
        waitUntil("the buildings", () -> popup(main, CompanyGridFilterPopup.class) != null
                && findText(popup(main, CompanyGridFilterPopup.class), "B座") != null);
        findText(popup(main, CompanyGridFilterPopup.class), "B座").performClick();
        waitNames(root, "云帆软件有限公司");
        // The one remaining row shows the company's name, its industry and its building-and-room
        // text.
        assertTrue(texts(root).containsAll(Arrays.asList("云帆软件有限公司", "信息技术", "B座503")));
    }

    /** J48: the "all" popup also filters by company size; reset shows every company again. */
    @Test
    public void allFilterBySizeAndReset() throws Exception {
        // Opened with an empty intent rather than through the home tile; the list loads without
        // any extras.
        CompanyMainActivity main = open(CompanyMainActivity.class, new Intent());
        View root = main.getWindow().getDecorView();
        waitUntil("the companies", () -> names(root).size() == 5);
        main.findViewById(R.id.fl_all).performClick();
        waitUntil("the filter popup", () -> popup(main, CompanyAllFilterPopup.class) != null);
        CompanyAllFilterPopup all = popup(main, CompanyAllFilterPopup.class);
        // Choosing a size only stages it; the list changes after btn_sure is clicked, leaving the
        // two companies in that size band.
        findText(all, "100-500人").performClick();
        all.findViewById(R.id.btn_sure).performClick();
        waitNames(root, "金鑫智能科技有限公司", "华康生物医药有限公司");

        main.findViewById(R.id.fl_all).performClick();
        // Reset is clicked on the popup instance found the first time, without looking it up again
        // after the second fl_all click; the list then goes back to all five companies.
        all.findViewById(R.id.btn_reset).performClick();
        waitUntil("every company", () -> names(root).size() == 5);
    }

    /** J49. */
    @Test
    public void searchCompaniesByName() throws Exception {
        CompanyMainActivity main = open(CompanyMainActivity.class, new Intent());
        // The search box on the list page only opens the separate search page, which is built here
        // from the started intent.
        main.findViewById(R.id.tv_search).performClick();
        CompanySearchActivity search = open(CompanySearchActivity.class, nextStarted(main));
        // An empty box searches nothing.
        search.findViewById(R.id.tv_search).performClick();
        // With the box empty, the search button (tv_search on this page too) starts no activity,
        // so the result page is never opened.
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("软件");
        search.findViewById(R.id.tv_search).performClick();
        // Searching "软件" opens the result page, whose list holds only the one company with that
        // word in its name, shown with its industry and room.
        CompanySearchResultActivity result = open(CompanySearchResultActivity.class, nextStarted(search));
        View root = result.getWindow().getDecorView();
        waitNames(root, "云帆软件有限公司");
        assertTrue(texts(root).containsAll(Arrays.asList("云帆软件有限公司", "信息技术", "B座503")));
    }

    /** J50. */
    @Test
    public void viewCompanyIntroductionAndPositions() throws Exception {
        CompanyMainActivity main = open(CompanyMainActivity.class, new Intent());
        View list = main.getWindow().getDecorView();
        // Waits for the row first, because tap needs the text view to already sit inside a list
        // row.
        waitUntil("the companies", () -> findText(list, "金鑫智能科技有限公司") != null);
        tap(findText(list, "金鑫智能科技有限公司"));
        CompanyHomePageActivity page = open(CompanyHomePageActivity.class, nextStarted(main));
        View root = page.getWindow().getDecorView();
        // The header fields fill in after the detail request returns, so the name is polled first
        // and the other fields are then read directly.
        waitUntil("the company", () -> "金鑫智能科技有限公司".equals(text(root, R.id.tv_company_name)));
        assertEquals("金鑫园区A座1201", text(root, R.id.tv_company_address));
        assertTrue(text(root, R.id.tv_breaf).startsWith("金鑫智能专注于园区物联网平台"));
        assertTrue(texts(root).containsAll(Arrays.asList("注册资本", "500万元", "所属行业", "信息技术", "陈明")));

        // rb_two switches the page to its positions tab; the positions fragment is then found by
        // type alone, which takes the first one.
        page.findViewById(R.id.rb_two).performClick();
        View jobs = fragmentView(page.getSupportFragmentManager(), CompanyJobSubFragment.class, null);
        // The first row is the company's welfare and hours.
        waitUntil("the positions", () -> names(jobs).equals(Arrays.asList(null, "Android开发工程师", "测试工程师")));
        waitUntil("the rows", () -> findText(jobs, "12k-20k/月") != null && findText(jobs, "09:00-18:00 周末双休") != null);
        tap(findText(jobs, "Android开发工程师"));
        // The tapped position's key_id is 1, the same id that readPositionAndCallRecruiter opens
        // to show this position's details.
        assertEquals(1, nextStarted(page).getIntExtra("key_id", 0));
    }

    /** J51. */
    @Test
    public void browsePositionsByType() throws Exception {
        EmployFilterListActivity jobs = open(EmployFilterListActivity.class, module("人才招聘"));
        TabLayout tabs = jobs.findViewById(R.id.tab_layout);
        // Five tabs mean the type list has arrived. Each tab's page is a CompanyCategoryFragment
        // told apart by its "id" argument; "0" is the 全部 tab, which holds all eight positions.
        waitUntil("the types", () -> tabs.getTabCount() == 5);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("生产制造", tabs.getTabAt(2).getText().toString());
        waitNames(fragmentView(jobs.getSupportFragmentManager(), CompanyCategoryFragment.class, "0"), "Java后端工程师", "数控操作工", "Android开发工程师",
                "医药代表", "测试工程师", "质检员", "销售经理", "行政专员");

        // Selecting tab 2 brings up its page, which is looked up after the selection by id "2" and
        // holds only the two manufacturing positions.
        tabs.getTabAt(2).select();
        View manufacturing = fragmentView(jobs.getSupportFragmentManager(), CompanyCategoryFragment.class, "2");
        waitNames(manufacturing, "数控操作工", "质检员");
        waitUntil("the row", () -> texts(manufacturing).containsAll(Arrays.asList("6k-9k/月", "精工机械制造有限公司", "包吃住")));
        tap(findText(manufacturing, "质检员"));
        // 7 is the tapped position's id, passed to the detail page as key_id.
        assertEquals(7, nextStarted(jobs).getIntExtra("key_id", 0));
    }

    /** J52. */
    @Test
    public void searchPositionsAndEmployers() throws Exception {
        EmployFilterListActivity jobs = open(EmployFilterListActivity.class, new Intent());
        // The search opens from the toolbar menu item, clicked through the shadow.
        shadowOf(jobs).clickMenuItem(R.id.action_search);
        EmploySearchActivity search = open(EmploySearchActivity.class, nextStarted(jobs));
        RadioButton positions = search.findViewById(R.id.rb_one), companies = search.findViewById(R.id.rb_two);
        // The unfiltered first lists, answered after the search's, would overwrite its rows and counts.
        waitUntil("the first lists", () -> "职位(8)".contentEquals(positions.getText()) && "公司(5)".contentEquals(companies.getText()));
        EditText box = search.findViewById(R.id.et_search);
        box.setText("软件");
        // Sends the search the way the keyboard's search key would, rather than through a button
        // click.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Both tab captions carry counts: unfiltered they read 8 positions and 5 companies, and
        // after "软件" they read 2 and 1.
        waitUntil("both counts", () -> "职位(2)".contentEquals(positions.getText()) && "公司(1)".contentEquals(companies.getText()));
        waitNames(fragmentView(search.getSupportFragmentManager(), EmployJobSubFragment.class, null), "Java后端工程师", "销售经理");
        // Switching to the company tab brings up the employer fragment, which is found by type
        // alone.
        companies.performClick();
        View employers = fragmentView(search.getSupportFragmentManager(), EmployCompanySubFragment.class, null);
        waitNames(employers, "云帆软件有限公司");
        // The employer row joins industry and size with two spaces and a bar on each side, and
        // shows the count of positions it has open.
        assertTrue(texts(employers).containsAll(Arrays.asList("信息技术  |  45人以上", "在招职位：2")));
    }

    /** J53. */
    @Test
    public void readPositionAndCallRecruiter() throws Exception {
        // Opened directly with key_id 1, the position reached from the company page.
        EmployJobDetailActivity detail = open(EmployJobDetailActivity.class, new Intent().putExtra("key_id", 1));
        View root = detail.getWindow().getDecorView();
        waitUntil("the position", () -> "Android开发工程师".equals(text(root, R.id.tv_title)));
        assertEquals("12k-20k/月", text(root, R.id.tv_money));
        assertEquals("3-5年", text(root, R.id.tv_experience));
        assertEquals("本科", text(root, R.id.tv_education));
        assertEquals("金鑫智能科技有限公司", text(root, R.id.tv_comapny_name));
        assertEquals("联系人：王经理", text(root, R.id.tv_contact));

        // With a phone number present, the submit button starts a dial intent whose data is a tel:
        // URI for that number; ACTION_DIAL only fills in the dialer.
        detail.findViewById(R.id.btn_submit).performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88001234", dial.getDataString());
    }

    /** J53: a position without a phone number says so and dials nothing. */
    @Test
    public void positionWithoutPhoneDoesNotDial() throws Exception {
        // key_id 8 is a position whose details carry no phone number, so the same button shows a
        // toast and starts nothing.
        EmployJobDetailActivity detail = open(EmployJobDetailActivity.class, new Intent().putExtra("key_id", 8));
        waitUntil("the position", () -> "行政专员".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("未获取到联系方式,无法联系!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static void writeImage(String name) throws Exception {
        // A 64 by 48 image filled with red is enough to be a valid picture for the gallery to
        // list.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs creates the public Pictures folder when it is absent, so the FileOutputStream
        // below can open the file.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void pick(String name) {
        // The photo picker is taken to be the latest dialog: an AlertDialog whose choices are
        // CheckBoxes labelled with file names.
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        for (View box : boxes(gallery.getWindow().getDecorView(), new ArrayList<>())) {
            // Every box whose label equals the name is clicked, so duplicate labels would all be
            // ticked; the positive button then confirms the choice.
            if (name.contentEquals(((CheckBox) box).getText())) {
                box.performClick();
            }
        }
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<View> boxes(View view, List<View> out) {
        // Collects CheckBoxes depth first in layout order; a CheckBox's own children are not
        // searched, and views that are not groups are skipped.
        if (view instanceof CheckBox) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** J54. */
    @Test
    public void reportPositionWithPhoto() throws Exception {
        // Reporting needs a logged-in user, unlike the guest path checked in
        // reportNeedsTypeTextAndLogin. The image is written before the report page opens so that
        // the picker can list it.
        ParkTestSupport.logIn("13800000001", "abc12345");
        writeImage("fake_job.png");
        // key_id 3 opens the backend developer position, and the report is filed against that id.
        EmployJobDetailActivity detail = open(EmployJobDetailActivity.class, new Intent().putExtra("key_id", 3));
        waitUntil("the position", () -> "Java后端工程师".equals(text(detail.getWindow().getDecorView(), R.id.tv_title)));
        detail.findViewById(R.id.tv_report).performClick();
        ReportComplainActivity report = open(ReportComplainActivity.class, nextStarted(detail));
        View root = report.getWindow().getDecorView();
        // The report types shown for a position differ from the set that
        // reportNeedsTypeTextAndLogin checks for a merchant.
        waitUntil("the position's report types", () -> texts(root).containsAll(Arrays.asList("虚假招聘", "薪资不符", "收取费用")));
        tap(findText(root, "收取费用"));
        ((EditText) report.findViewById(R.id.et_content)).setText("面试要求先交培训费500元");
        RecyclerView photos = report.findViewById(R.id.recycler);
        // The first cell of the photo list is clicked to add a photo; once the picked photo is in,
        // the adapter holds 2 items.
        photos.getChildAt(0).performClick();
        pick("fake_job.png");
        waitUntil("the photo", () -> photos.getAdapter().getItemCount() == 2);

        report.findViewById(R.id.btn_submit).performClick();
        waitUntil("the success popup", () -> popup(report, VistorSuccessPopup.class) != null);
        // After this single submit, the first row of the server's "reports" table is this report.
        JsonObject saved = rows(server, "reports").get(0);
        // For this position report, type is stored as "2", targetId is the position's key_id 3,
        // and targetName holds the employer's name rather than the position's.
        assertEquals("2", saved.get("type").getAsString());
        assertEquals("3", saved.get("targetId").getAsString());
        assertEquals("云帆软件有限公司", saved.get("targetName").getAsString());
        assertEquals("收取费用", saved.get("reportTypeName").getAsString());
        assertEquals("面试要求先交培训费500元", saved.get("content").getAsString());
        String url = saved.get("picture").getAsString();
        // The picture field is a URL on the test server, which shows the photo was uploaded there.
        assertTrue(url.startsWith(server.baseUrl()));
        byte[] photo = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        // A PNG file starts with byte 0x89 followed by the ASCII letters P, N, G, so bytes 1 to 3
        // decoding to "PNG" show that the stored file is the uploaded PNG.
        assertEquals("PNG", new String(photo, 1, 3, "US-ASCII"));

        popup(report, VistorSuccessPopup.class).findViewById(R.id.tv_close).performClick();
        // Closing the success popup finishes the report page.
        assertTrue(report.isFinishing());
    }

    /** J54: a merchant's report types; no type or no text shows the page's message and sends nothing; a guest is sent to log in. */
    @Test
    public void reportNeedsTypeTextAndLogin() throws Exception {
        // A bare Activity serves only as the context that starts the report page; AppPageDispatch
        // builds that intent from the arguments 2, 1 and the merchant's name.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        AppPageDispatch.beginReportComplainActivity(shop, 2, 1, "园区食堂");
        ReportComplainActivity report = open(ReportComplainActivity.class, nextStarted(shop));
        View root = report.getWindow().getDecorView();
        waitUntil("the merchant's report types", () -> texts(root).containsAll(Arrays.asList("食品安全", "价格欺诈", "服务态度差")));
        // The position-only report type is absent here, so the list of types depends on what is
        // being reported.
        assertNull(findText(root, "虚假招聘"));

        report.findViewById(R.id.btn_submit).performClick();
        // The first submit comes before any login and sends the user to LoginActivity, before the
        // type or the text is checked.
        assertEquals(LoginActivity.class.getName(), nextStarted(report).getComponent().getClassName());

        ParkTestSupport.logIn("13800000001", "abc12345");
        report.findViewById(R.id.btn_submit).performClick();
        // Once logged in, the checks run in order: first the type, then, after a type is tapped,
        // the report text.
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());
        tap(findText(root, "食品安全"));
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("填写举报内容", ShadowToast.getTextOfLatestToast());
        // None of the three submits stored a report.
        assertTrue(rows(server, "reports").isEmpty());
    }
}
