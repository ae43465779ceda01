/*
 * Covers the park news and service information screens against a test ParkServer that is restarted
 * for each test. Tests open a home tile with newsHome or serviceHome and move between screens with
 * tap, which clicks a text and builds whichever activity that click started. They poll views with
 * waitUntil while network answers arrive. After a UI action they often check the server directly
 * through api(), article and item, which send the token currently held by AccountUtil. Some tests
 * add rows to the server's tables through rows before opening any screen, so the first load
 * already includes them.
 */
package com.telvivo.jinxin.park.ui.news;

import static com.telvivo.jinxin.park.ParkTestSupport.click;
import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.rows;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.Comment2Vo;
import com.telvivo.jinxin.park.model.network.resp.CommentVo;
import com.telvivo.jinxin.park.model.network.resp.News2Vo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.model.network.resp.Reply2Vo;
import com.telvivo.jinxin.park.model.network.resp.ReplyVo;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.news2.NewsDetail2Activity;
import com.telvivo.jinxin.park.ui.news2.NewsMain2Activity;
import com.telvivo.jinxin.park.ui.news2.NewsReplyList2Activity;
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

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import parkapi.ParkServer;

/** Park news (J64-J68) and service information (J69-J71). */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /** Taps the text in the activity and opens the screen that it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T tap(Activity from, String text) throws Exception {
        // The target class is looked up by name from the started intent, so tap works for any
        // screen. The unchecked cast relies on the caller's type parameter matching that class.
        click(from.getWindow().getDecorView(), text);
        Intent next = nextStarted(from);
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The page of a category pager. */
    private static View page(FragmentActivity activity, int position) {
        // Uses the tag under which FragmentPagerAdapter stores its pages, "android:switcher:<pager
        // id>:<position>". The page must already be created, or findFragmentByTag returns null and
        // getView throws.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":" + position).getView();
    }

    private static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Collects tab labels in tab order, so the returned list can be compared directly with an
        // expected Arrays.asList.
        String[] out = new String[tabs.getTabCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = tabs.getTabAt(i).getText().toString();
        }
        return Arrays.asList(out);
    }

    /** Scrolls each list under the view to its end, as a finger would to see the rows below; true. */
    private static boolean scrollDown(View view) {
        // A RecyclerView with an adapter is scrolled to its last item and not searched further.
        // Other view groups are searched child by child.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
        // Always returns true, so the call can lead an && inside a waitUntil condition and scroll
        // again before each check.
        return true;
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    private static View row(View root, String text) throws Exception {
        // Polls until the text appears, then climbs parent views until it reaches the one whose
        // parent is a RecyclerView. The text must lie inside a RecyclerView, or the climb runs
        // past the root.
        waitUntil(text, () -> findText(root, text) != null);
        View view = findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the comment popup of the screen and sends it. */
    private static void send(Activity activity, String comment) throws Exception {
        // The popup's edit box is looked up through the activity, so its presence shows the popup
        // has been added.
        waitUntil("the comment popup", () -> activity.findViewById(R.id.et_comment) != null);
        ((EditText) activity.findViewById(R.id.et_comment)).setText(comment);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    private static APIService api() {
        // A new service is built on each call with the token stored at that moment. Calls made
        // before logging in therefore go out as a guest.
        return ServiceUtil.createService(APIService.class, AccountUtil.getInstance().getToken());
    }

    /** Article id as the server lists it now. */
    private static NewsVo article(int id) throws Exception {
        // Only page 1 is searched, so an article that is not on the first page raises the
        // AssertionError.
        for (NewsVo n : api().getNewsMore(Datas.paramsOf("page", "1")).execute().body().getResult().list) {
            if (n.id == id) {
                return n;
            }
        }
        throw new AssertionError("no article " + id);
    }

    /** Information item id of tile oneId as the server lists it now. */
    private static News2Vo item(int oneId, int id) throws Exception {
        // oneId selects the tile's category and is sent as a string. Only the first answer's list
        // is searched.
        for (News2Vo n : api().selectListApp(Datas.paramsOf("oneId", "" + oneId)).execute().body().getResult().list) {
            if (n.id == id) {
                return n;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** The news list of the home's news tile, on its "全部" tab. */
    private static NewsMainActivity newsHome() throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        // The news tile is found by its title within the home module grid.
        click(home.findViewById(R.id.rv_types), "新闻资讯");
        NewsMainActivity news = Robolectric.buildActivity(NewsMainActivity.class, nextStarted(home)).setup().get();
        // Four tabs: "全部" and three categories.
        waitUntil("the tabs", () -> tabs(news).size() == 4);
        return news;
    }

    /** The service information of a home service tile. */
    private static NewsMain2Activity serviceHome(int tile) throws Exception {
        NavigationActivity home = ParkTestSupport.openHome();
        View button = home.findViewById(tile);
        // The service tiles get their click listeners only after data arrives, so the click waits
        // for them.
        waitUntil("the service tiles", button::hasOnClickListeners);
        button.performClick();
        NewsMain2Activity service = Robolectric.buildActivity(NewsMain2Activity.class, nextStarted(home)).setup().get();
        // More than one tab means categories beyond "全部" have loaded.
        waitUntil("the tabs", () -> tabs(service).size() > 1);
        return service;
    }

    /** J64: the news tile, the categories as tabs, one category's articles, an article. */
    @Test
    public void browseNewsByCategoryAndRead() throws Exception {
        NewsMainActivity news = newsHome();
        assertEquals(Arrays.asList("全部", "园区动态", "政策解读", "活动公告"), tabs(news));

        ((TabLayout) news.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        View page = page(news, 1);
        waitUntil("园区动态's articles", () -> texts(page).contains("园区食堂二楼完成升级改造"));
        assertTrue(texts(page).containsAll(Arrays.asList("园区新能源充电桩正式投入使用", "12点赞", "1评论")));
        // An article from another category must be absent from this category's page.
        assertFalse(texts(page).contains("园区春季招商会将于6月举行"));

        NewsDetailActivity detail = tap(news, "园区食堂二楼完成升级改造");
        View root = detail.getWindow().getDecorView();
        // The view count is the sign that the detail has loaded. article(4) then confirms that the
        // server holds the same count.
        waitUntil("the article", () -> texts(root).contains("189人浏览"));
        assertEquals("园区食堂二楼完成升级改造", text(root, R.id.tv_title));
        assertEquals(189, article(4).readCnt);
    }

    /** J65. */
    @Test
    public void searchNews() throws Exception {
        NewsMainActivity news = newsHome();
        news.findViewById(R.id.tv_search).performClick();
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, nextStarted(news)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("补贴");
        search.findViewById(R.id.tv_search).performClick();
        NewsSearchResultActivity result = Robolectric.buildActivity(NewsSearchResultActivity.class, nextStarted(search)).setup().get();
        View root = result.getWindow().getDecorView();
        waitUntil("the results", () -> texts(root).contains("高新技术企业认定补贴政策解读"));
        assertTrue(texts(root).contains("搜索到1条”补贴“相关的资讯"));
        assertFalse(texts(root).contains("园区食堂二楼完成升级改造"));
    }

    /** J66: the count goes up on the server, on the article and, once it is left, in the list. */
    @Test
    public void likeArticle() throws Exception {
        ParkTestSupport.logIn("13800000001", "abc12345");
        NewsMainActivity news = newsHome();
        // The article is clicked on page 0, the "全部" tab, and the list is kept open so it can be
        // checked after the detail closes.
        click(page(news, 0), "园区春季招商会将于6月举行");
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, nextStarted(news)).setup();
        View root = detail.get().getWindow().getDecorView();
        // The article has 18 likes before the tap. One tap should show 19, select the button and
        // store both on the server.
        waitUntil("the article", () -> "18".equals(text(root, R.id.tv_zan_count)));

        root.findViewById(R.id.tv_zan).performClick();
        waitUntil("the like", () -> "19".equals(text(root, R.id.tv_zan_count)));
        assertTrue(root.findViewById(R.id.tv_zan).isSelected());
        assertEquals(19, article(1).likeCnt);
        assertEquals(1, article(1).isLike);

        // Destroying the detail brings the list back into focus, where the article's row is
        // expected to show the new count.
        detail.pause().stop().destroy();
        waitUntil("the list's count", () -> texts(page(news, 0)).contains("19点赞"));
    }

    /** J67. */
    @Test
    public void commentOnArticle() throws Exception {
        ParkTestSupport.logIn("13800000001", "abc12345");
        NewsDetailActivity detail = tap(newsHome(), "园区食堂二楼完成升级改造");
        View root = detail.getWindow().getDecorView();
        waitUntil("its comment", () -> texts(root).contains("轻食窗口味道不错。"));
        // The comments come in their own call; 评论's listener comes with the article's answer.
        waitUntil("the article", () -> "园区食堂二楼完成升级改造".equals(text(root, R.id.tv_title)));

        // The comment button opens the popup that send fills in.
        root.findViewById(R.id.tv_comment).performClick();
        send(detail, "希望增加晚餐窗口");
        waitUntil("the comment listed", () -> texts(root).contains("希望增加晚餐窗口"));
        // The count goes from the one seeded comment to 2.
        assertEquals("2", text(root, R.id.tv_pin_count));
        assertEquals(2, article(4).commentCnt);
        // The first entry of the list is the newest comment, the one just sent, stored under the
        // logged-in user's name.
        CommentVo saved = api().user_getNewsCommentList(Datas.paramsOf("id", "4")).execute().body().getResult().list.get(0);
        assertEquals("希望增加晚餐窗口", saved.content);
        assertEquals("张伟", saved.nickname);
    }

    /** J68: a reply to the comment, then a reply to that reply. */
    @Test
    public void replyInCommentThread() throws Exception {
        ParkTestSupport.logIn("13800000001", "abc12345");
        NewsDetailActivity detail = tap(newsHome(), "园区春季招商会将于6月举行");
        // Tapping a comment opens its reply thread.
        NewsReplyListActivity thread = tap(detail, "期待招商会，希望能有更多软件企业入驻。");
        View root = thread.getWindow().getDecorView();
        root.findViewById(R.id.tv_comment).performClick();
        send(thread, "欢迎来园区考察");
        waitUntil("the reply listed", () -> texts(root).contains("张伟：欢迎来园区考察"));

        // Tapping a reply aims the next reply at that reply, which then shows "回复" and the
        // target's name in its text.
        click(root, "张伟：欢迎来园区考察");
        send(thread, "现场见");
        // The second reply may lie below the visible rows, so each check scrolls the lists first.
        waitUntil("the second reply", () -> scrollDown(root) && texts(root).contains("张伟：回复 张伟：现场见"));
        assertTrue(texts(root).contains("全部回复(2)"));
        List<ReplyVo> held = api().user_getNewsCommentReplyList(Datas.paramsOf("id", "1")).execute().body().getResult().list;
        assertEquals(2, held.size());
        // The first reply is addressed to the comment's author. The second has toObjectType 2, the
        // type this test gives to a reply to a reply.
        assertEquals("李娜", held.get(0).toNickname);
        assertEquals(2, held.get(1).toObjectType);
    }

    /** J68: a thread of 31 replies, one more than a page, loads the last one as the list is scrolled to its end. */
    @Test
    public void longCommentThreadLoadsNextPage() throws Exception {
        // The list returned by rows is changed in place, and the detail screens opened afterwards
        // are expected to show the added replies.
        List<JsonObject> replies = rows(server, "newsCommentsReplies");
        for (int i = 1; i <= 31; i++) {
            JsonObject reply = new JsonObject();
            // Ids continue after the rows already in the table, so they do not collide with
            // existing ids.
            reply.addProperty("id", replies.size() + 1);
            reply.addProperty("commentId", 1);
            reply.addProperty("newsId", 1);
            reply.addProperty("userId", 1);
            reply.addProperty("nickname", "张伟");
            reply.addProperty("toObjectType", 1);
            reply.addProperty("content", "第" + i + "条回复");
            reply.addProperty("createTime", "2024-05-21 10:00:00");
            replies.add(reply);
        }
        NewsDetailActivity detail = tap(newsHome(), "园区春季招商会将于6月举行");
        NewsReplyListActivity thread = tap(detail, "期待招商会，希望能有更多软件企业入驻。");
        RecyclerView list = thread.findViewById(R.id.rrv_refresh_recycleview).findViewById(R.id.libbase_recycler_view);
        // Each poll scrolls 10,000 pixels further, past the end of the list, to prompt the next
        // page's load. Polling stops once reply 31 is on screen.
        waitUntil("the 31st reply", () -> {
            list.scrollBy(0, 10_000);
            return texts(list).contains("张伟：第31条回复");
        });
        // A count of 32 shows that the second page was added after the first and did not replace
        // it.
        assertEquals(32, list.getAdapter().getItemCount());
    }

    /** J71: a page of an item's comments that fails (the server gone) ends the list's loading. */
    @Test
    public void failedCommentPageEndsLoading() throws Exception {
        List<JsonObject> comments = rows(server, "informationsComments");
        // Thirty-one comments on item 4, one more than a 30-item page, so scrolling to the end
        // asks for a second page.
        for (int i = 1; i <= 31; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", i);
            comment.addProperty("infoId", 4);
            comment.addProperty("userId", 1);
            comment.addProperty("nickname", "张伟");
            comment.addProperty("content", "第" + i + "条评论");
            comment.addProperty("createTime", "2024-05-21 10:00:00");
            comments.add(comment);
        }
        NewsMain2Activity service = serviceHome(R.id.ll_catepdf_two);
        click(page(service, 0), "高层次人才安居补贴申报");
        NewsDetail2Activity detail = Robolectric.buildActivity(NewsDetail2Activity.class, nextStarted(service)).setup().get();
        View commentList = detail.findViewById(R.id.rrv_load_recycleview);
        RecyclerView list = commentList.findViewById(R.id.libbase_recycler_view);
        // At least 30 items means the first page is in.
        waitUntil("a page of comments", () -> list.getAdapter().getItemCount() >= 30);
        // With the server stopped, the request for the second page fails.
        server.stop();
        // Clears earlier toasts so that the check below sees only a toast raised after the
        // failure.
        ShadowToast.reset();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A toast together with a hidden footer shows that the failed load ended the list's
        // loading state.
        waitUntil("the failed page ended", () -> ShadowToast.getLatestToast() != null
                && !commentList.findViewById(R.id.libbase_footer).isShown());
        // A new server replaces the stopped one, so tearDown has a running server to stop.
        server = ParkTestSupport.startServer();
    }

    /** A guest's like opens the login page; an empty comment is refused by the popup; nothing reaches the server. */
    @Test
    public void likeNeedsLoginAndCommentNeedsText() throws Exception {
        NewsDetailActivity detail = tap(newsHome(), "园区食堂二楼完成升级改造");
        View root = detail.getWindow().getDecorView();
        // The like count of 12 shows the article has loaded before the guest taps like.
        waitUntil("the article", () -> "12".equals(text(root, R.id.tv_zan_count)));
        root.findViewById(R.id.tv_zan).performClick();
        // The guest's like starts the login page instead of a request.
        assertEquals("com.telvivo.jinxin.park.ui.login.LoginActivity", nextStarted(detail).getComponent().getClassName());
        // The same like, sent directly without a token, is refused as an invalid token.
        assertTrue(api().user_doNewsLike(Datas.paramsOf("id", "4", "isLike", "1")).execute().body().isTokenInvalid());

        ParkTestSupport.logIn("13800000001", "abc12345");
        root.findViewById(R.id.tv_comment).performClick();
        // An empty comment is refused by a toast in the popup.
        send(detail, "");
        assertEquals("请输入提醒内容", ShadowToast.getTextOfLatestToast());
        // Both counts remain at their seeded values, so neither action reached the server.
        assertEquals(12, article(4).likeCnt);
        assertEquals(1, article(4).commentCnt);
    }

    /** J69: a tile's categories as tabs, an item from the hot row (its own detail) and one from the list. */
    @Test
    public void browseServiceInformation() throws Exception {
        NewsMain2Activity service = serviceHome(R.id.ll_catepdf_two);
        // The second tile has one category besides "全部".
        assertEquals(Arrays.asList("全部", "人才政策"), tabs(service));
        NewsDetail2Activity hot = tap(service, "高层次人才安居补贴申报");
        View hotRoot = hot.getWindow().getDecorView();
        waitUntil("the hot item", () -> texts(hotRoot).contains("81人浏览"));
        assertEquals("高层次人才安居补贴申报", text(hotRoot, R.id.tv_title));

        View page = page(service, 0);
        // The target item lies at the end of page 0, so each poll scrolls first.
        waitUntil("the list's end", () -> scrollDown(page) && findText(page, "园区人才公寓申请指南") != null);
        NewsDetail2Activity detail = tap(service, "园区人才公寓申请指南");
        View root = detail.getWindow().getDecorView();
        waitUntil("the item", () -> texts(root).contains("101人浏览"));
        // The server's count for item 5 under category 2 matches the 101 shown on the detail.
        assertEquals(101, item(2, 5).readCnt);
    }

    /** J69: in a tile with a PDF, a new item, the newest, is listed below the PDF row and opens its detail. */
    @Test
    public void newestItemBelowServicePdf() throws Exception {
        JsonObject item = new JsonObject();
        // Categories 4 and 6 place the item under the fourth tile, and the latest createTime makes
        // it the newest item there.
        item.addProperty("oneCategoryId", 4);
        item.addProperty("twoCategoryId", 6);
        item.addProperty("title", "孵化企业房租减免通知");
        item.addProperty("createTime", "2025-01-06 09:00:00");
        item.addProperty("isHot", 0);
        item.addProperty("isDelete", 0);
        item.addProperty("readCnt", 6);
        // The new id follows the table's current size, so it does not collide with seeded ids.
        item.addProperty("id", rows(server, "informations").size() + 1);
        rows(server, "informations").add(item);

        NewsMain2Activity service = serviceHome(R.id.ll_catepdf_four);
        View page = page(service, 0);
        RecyclerView list = (RecyclerView) row(page, "孵化政策汇编").getParent();
        // The PDF row is at adapter position 1. The new item at position 2 checks that it follows
        // directly below it.
        assertEquals(1, list.getChildAdapterPosition(row(page, "孵化政策汇编")));
        waitUntil("the new item", () -> scrollDown(page) && findText(page, "孵化企业房租减免通知") != null);
        assertEquals(2, list.getChildAdapterPosition(row(page, "孵化企业房租减免通知")));
        NewsDetail2Activity detail = tap(service, "孵化企业房租减免通知");
        View root = detail.getWindow().getDecorView();
        // The item was seeded with 6 reads. Opening the detail shows 7.
        waitUntil("the item", () -> texts(root).contains("7人浏览"));
        assertEquals("孵化企业房租减免通知", text(root, R.id.tv_title));
    }

    /** J70: the PDF row of tile 1 opens the app's PDF page with the PDF's url. */
    @Test
    public void openServicePdf() throws Exception {
        NewsMain2Activity service = serviceHome(R.id.ll_catepdf_one);
        row(page(service, 0), "招商服务指南").performClick();
        Intent next = nextStarted(service);
        // The server's download endpoint serves the PDF. The app wraps its address in a bundled
        // asset page as that page's query string.
        String pdf = server.baseUrl() + "/xintiao/downloadFile.do?id=zhaoshang_guide.pdf";
        assertEquals("file:///android_asset/pdf_review.html?" + pdf, next.getStringExtra("url"));
        XWebviewHtmlActivity web = Robolectric.buildActivity(XWebviewHtmlActivity.class, next).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(next.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // The asset page reads location.search, which is how it receives the address placed after
        // the "?".
        try (InputStream page = web.getAssets().open("pdf_review.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("location.search"));
        }
        String served = new OkHttpClient().newCall(new Request.Builder().url(pdf).build()).execute().body().string();
        // "%PDF" is the PDF file signature, so the check shows the endpoint serves a real PDF
        // file.
        assertTrue(served.startsWith("%PDF"));
    }

    /** J71: like, comment on and reply about a service item; the list shows the new counts. */
    @Test
    public void likeCommentAndReplyOnServiceItem() throws Exception {
        ParkTestSupport.logIn("13800000001", "abc12345");
        NewsMain2Activity service = serviceHome(R.id.ll_catepdf_two);
        click(page(service, 0), "高层次人才安居补贴申报");
        ActivityController<NewsDetail2Activity> controller = Robolectric.buildActivity(NewsDetail2Activity.class, nextStarted(service)).setup();
        NewsDetail2Activity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        // The item starts with 4 likes, so one tap should show 5 and store 5 on the server.
        waitUntil("the item", () -> "4".equals(text(root, R.id.tv_zan_count)));
        root.findViewById(R.id.tv_zan).performClick();
        waitUntil("the like", () -> "5".equals(text(root, R.id.tv_zan_count)));
        assertEquals(5, item(2, 4).likeCnt);

        root.findViewById(R.id.tv_comment).performClick();
        send(detail, "公寓离园区多远？");
        waitUntil("the comment listed", () -> texts(root).contains("公寓离园区多远？"));
        // The new comment brings the item's comment count from 0 to 1.
        assertEquals(1, item(2, 4).commentCnt);

        NewsReplyList2Activity thread = tap(detail, "公寓离园区多远？");
        View threadRoot = thread.getWindow().getDecorView();
        threadRoot.findViewById(R.id.tv_comment).performClick();
        send(thread, "步行五分钟");
        waitUntil("the reply listed", () -> texts(threadRoot).contains("张伟：步行五分钟"));
        // The first comment in the list is the newest, the one just posted. Its reply count should
        // be 1.
        Comment2Vo comment = api().user_getInformationsCommentList(Datas.paramsOf("infoId", "4")).execute().body().getResult().list.get(0);
        assertEquals(1, comment.replyCnt);
        Reply2Vo reply = api().user_getInformationsCommentReplyList(Datas.paramsOf("commentId", "" + comment.id)).execute().body().getResult().list.get(0);
        assertEquals("步行五分钟", reply.content);
        // The reply is stored under item 4, the item that was opened.
        assertEquals(4, reply.infoId);

        // Destroying the detail brings the list back, which is expected to show the new like and
        // comment counts.
        controller.pause().stop().destroy();
        waitUntil("the list's counts", () -> texts(page(service, 0)).containsAll(Arrays.asList("5点赞", "1评论")));
    }
}
