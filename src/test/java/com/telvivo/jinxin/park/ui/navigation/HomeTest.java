/*
 * Checks the home screen's tabs against a test ParkServer that is restarted for each test. Each
 * test opens the NavigationActivity through ParkTestSupport and finds a tab's root view by its
 * fragment type with tab. It then polls views with waitUntil until network data has filled them,
 * and some tests first store a real login token with logIn. Banner and notice tests work on the
 * first tab. The module editor and the swipe-to-delete test work on the second tab, and the
 * account summary is on the fifth. The module edit is checked twice: on the server through the
 * typed API, and again in the first tab's module grid.
 */
package com.telvivo.jinxin.park.ui.navigation;

import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.ui.dialog.AfficheNoticePopup;
import com.telvivo.jinxin.park.ui.message.AfficheListActivity;
import com.telvivo.jinxin.park.ui.news.NewsDetailActivity;
import com.telvivo.jinxin.park.ui.web.XWebviewHtmlActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import parkapi.ParkServer;

/** J4, J5, J8 and J9: the home tab's banner and notices, the module editor and the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The newest notice. It leads the marquee, fills the popup and appears in the full list.
     */
    private static final String NOTICE = "端午节假期园区食堂营业时间调整为11:00-13:00。";

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /** 张伟's token from a real password login, stored as the app keeps it. */
    private static String logIn() throws Exception {
        // devType 2 is sent with the phone and password. The token is read from the typed response
        // without checks, so a failed login throws.
        String token = ServiceUtil.createService(APIService.class).app_loginByPassword(Datas.paramsOf(
                "phone", "13800000001", "password", "abc12345", "devType", "2")).execute().body().getResult().token;
        // Stored in the account singleton so that the app's own requests carry it.
        AccountUtil.getInstance().setToken(token);
        return token;
    }

    private static NavigationActivity home() throws Exception {
        return ParkTestSupport.openHome();
    }

    /**
     * Searches all fragments the activity's manager holds, so a tab need not be selected to be
     * found. Failing with an AssertionError names the missing type instead of causing a later
     * NullPointerException.
     */
    private static View tab(NavigationActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The titles of a module grid. */
    private static List<String> titles(RecyclerView grid) {
        // Reads only laid-out children, so the result lists the visible cells in child order. Each
        // cell must have a tv_title TextView.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    @Test
    public void bannerOpensItsForward() throws Exception {
        NavigationActivity home = home();
        // The banner layout's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) tab(home, NaviTab1Fragment.class)
                .findViewById(R.id.bl_banner)).getChildAt(0);
        // An adapter count of 3 is not enough. The pager must also have built more than one page
        // view before pages 0 and 1 can be clicked.
        waitUntil("the banners", () -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 1);

        // The first banner (type 4) opens news 1, the second (type 7) its page in the web view.
        ParkTestSupport.bannerPage(pager, 0).performClick();
        Intent news = nextStarted(home);
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(1, news.getIntExtra("key_id", 0));

        ParkTestSupport.bannerPage(pager, 1).performClick();
        Intent web = nextStarted(home);
        assertEquals(XWebviewHtmlActivity.class.getName(), web.getComponent().getClassName());
        // The second banner's web address is built on the test server's base URL, and it carries
        // its page title.
        assertEquals(server.baseUrl() + "/agreement/about.html", web.getStringExtra("url"));
        assertEquals("关于我们", web.getStringExtra("title"));
    }

    @Test
    public void noticesShowInMarqueePopupAndList() throws Exception {
        NavigationActivity home = home();
        View tab1 = tab(home, NaviTab1Fragment.class);
        ViewGroup marquee = tab1.findViewById(R.id.marquee_view);
        // The marquee fills after the notice request returns, so the test polls for all three
        // entries.
        waitUntil("the notices", () -> marquee.getChildCount() == 3);
        // Newest first, as the server sorts them.
        TextView first = (TextView) marquee.getChildAt(0);
        assertEquals(NOTICE, first.getText().toString());

        first.performClick();
        ViewGroup content = home.findViewById(android.R.id.content);
        View popup = null;
        // The loop keeps the last AfficheNoticePopup among the content frame's children. If none
        // is found, popup stays null and the next line throws.
        for (int i = 0; i < content.getChildCount(); i++) {
            popup = content.getChildAt(i) instanceof AfficheNoticePopup ? content.getChildAt(i) : popup;
        }
        assertEquals(NOTICE, ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());

        tab1.findViewById(R.id.tv_msg_more).performClick();
        Intent more = nextStarted(home);
        assertEquals(AfficheListActivity.class.getName(), more.getComponent().getClassName());
        AfficheListActivity list = Robolectric.buildActivity(AfficheListActivity.class, more).setup().get();
        View root = list.getWindow().getDecorView();
        // texts(root) is recomputed for each of the three checks, so each check reads the current
        // view tree.
        waitUntil("the notice list", () -> texts(root).contains(NOTICE)
                && texts(root).contains("5月20日22:00至次日6:00园区B座停水检修，请提前做好准备。")
                && texts(root).contains("园区停车场月卡续费通道已开放，请在APP“停车缴费”中办理。"));
    }

    @Test
    public void editModulesSavesAndReloadsHome() throws Exception {
        String token = logIn();
        NavigationActivity home = home();
        home.findViewById(R.id.rb_two).performClick();
        View tab2 = tab(home, NaviTab2Fragment.class);
        RecyclerView mine = tab2.findViewById(R.id.rv_types_mgr);
        RecyclerView all = tab2.findViewById(R.id.rv_types_all);
        // Both grids fill from the server. There are twelve modules in all, and six are in the
        // user's own set.
        waitUntil("all modules and mine", () -> titles(all).size() == 12 && titles(mine).size() == 6);
        assertEquals(Arrays.asList("停车缴费", "访客登记", "报修投诉", "生活缴费", "新闻资讯", "餐厅预定"), titles(mine));

        // Edit: add 健身房 from all modules, remove 访客登记, save.
        tab2.findViewById(R.id.tv_mgr).performClick();
        // Edit mode is detected by the edit marker on the first cell of each grid.
        waitUntil("edit mode", () -> all.getChildAt(0).findViewById(R.id.tv_edit).isShown()
                && mine.getChildAt(0).findViewById(R.id.tv_edit).isShown());
        // In edit mode a tap on a cell in the full grid adds that module. Its child index comes
        // from titles, which follows the same child order.
        all.getChildAt(titles(all).indexOf("健身房")).performClick();
        waitUntil("健身房 added", () -> titles(mine).contains("健身房"));
        // In the user's grid, the cell's edit marker removes the module. A tap on the cell itself
        // does not.
        mine.getChildAt(titles(mine).indexOf("访客登记")).findViewById(R.id.tv_edit).performClick();
        waitUntil("访客登记 removed", () -> !titles(mine).contains("访客登记"));
        tab2.findViewById(R.id.tv_submit).performClick();
        waitUntil("view mode again", () -> tab2.findViewById(R.id.tv_mgr).isShown());

        // The expected saved order is the five remaining modules in their old order, with the
        // added one appended at the end.
        List<String> chosen = Arrays.asList("停车缴费", "报修投诉", "生活缴费", "新闻资讯", "餐厅预定", "健身房");
        List<String> held = new ArrayList<>();
        for (ModuleVo m : ServiceUtil.createService(APIService.class, token)
                .user_getUserModule(Datas.paramsOf("position", "1")).execute().body().getResult()) {
            held.add(m.name);
        }
        assertEquals(chosen, held);

        RecyclerView homeGrid = tab(home, NaviTab1Fragment.class).findViewById(R.id.rv_types);
        List<String> expected = new ArrayList<>(chosen);
        // The home grid shows one extra "全部应用" cell after the chosen modules.
        expected.add("全部应用");
        waitUntil("the home tab's new modules", () -> titles(homeGrid).equals(expected));
    }

    /** A touch on the list at (x, y): a tap, or a quick drag to the left when dx is negative. */
    private static void touch(RecyclerView list, float x, float y, float dx) {
        // Sends four events 10 ms apart at a fixed y: DOWN at x, then two MOVEs and an UP, with
        // event i at x + i·dx. With dx = -30 the UP lands at x - 90, a quick left drag. With dx =
        // 0 every event is at x, which is a tap.
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, 10 * i, action, x + dx * i, y, 0);
            list.dispatchTouchEvent(e);
            // Each obtained event is recycled once it has been dispatched, which returns it to the
            // event pool.
            e.recycle();
        }
    }

    /** J5: a module swiped left shows its delete panel; a tap below the panel only hides it, a tap on it deletes. */
    @Test
    public void swipedModuleDeletesFromItsPanelOnly() throws Exception {
        logIn();
        NavigationActivity home = home();
        home.findViewById(R.id.rb_two).performClick();
        RecyclerView mine = tab(home, NaviTab2Fragment.class).findViewById(R.id.rv_types_mgr);
        waitUntil("my modules", () -> titles(mine).size() == 6);
        View cell = mine.getChildAt(0);
        View panel = cell.findViewById(R.id.ll_hidden);
        // getLeft is relative to the list, so x is the cell's horizontal centre in the list's own
        // coordinates, the same frame that dispatchTouchEvent uses.
        float x = cell.getLeft() + cell.getWidth() / 2f;

        touch(mine, x, cell.getTop() + cell.getHeight() / 2f, -30);
        waitUntil("the delete panel", () -> panel.isShown() && panel.getHeight() > 0);
        // cell.getBottom() - 2 falls inside the cell, just above its lower edge.
        touch(mine, x, cell.getBottom() - 2, 0);
        waitUntil("the panel hidden", () -> !panel.isShown());
        // The hiding tap removed nothing: all six modules remain.
        assertEquals(6, titles(mine).size());

        touch(mine, x, cell.getTop() + cell.getHeight() / 2f, -30);
        waitUntil("the delete panel", panel::isShown);
        // A tap at the cell's vertical centre, with the panel showing, removes the first module.
        touch(mine, x, cell.getTop() + cell.getHeight() / 2f, 0);
        waitUntil("停车缴费 deleted", () -> titles(mine).size() == 5);
        assertFalse(titles(mine).contains("停车缴费"));
    }

    @Test
    public void mineTabShowsAccountSummary() throws Exception {
        logIn();
        NavigationActivity home = home();
        home.findViewById(R.id.rb_five).performClick();
        View tab5 = tab(home, NaviTab5Fragment.class);
        // Polls for both the logged-in layout and the name, since the summary fills after the user
        // request returns.
        waitUntil("张伟's summary", () -> tab5.findViewById(R.id.ll_login_on).isShown()
                && "张伟".contentEquals(((TextView) tab5.findViewById(R.id.tv_name)).getText()));
        // The summary's texts include the account's company, two amounts, a count and the
        // certified status.
        assertTrue(texts(tab5).containsAll(Arrays.asList(
                "金鑫智能科技有限公司", "500.00", "128.00", "320", "已认证")));
        TextView badge = tab5.findViewById(R.id.tv_msg_count);
        waitUntil("the unread badge", badge::isShown);
        // The badge shows the seeded unread count of two.
        assertEquals("2", badge.getText().toString());
    }
}
