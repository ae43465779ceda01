/*
 * Drives the service alliance screens against a fresh replacement server that setUp starts and
 * tearDown stops once the app's calls are done. Each test opens home, taps the 企业服务 module, and
 * builds AllianceMainActivity from the intent that tap starts. It then follows further started
 * intents into search and results, or into a provider's detail. The checks rest on the server's
 * seed data: four type tabs, provider and product names, and phone numbers.
 */
package com.telvivo.jinxin.park.ui.alliance;

import static com.telvivo.jinxin.park.ParkTestSupport.click;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import parkapi.ParkServer;

/** The service alliance: J72-J74. */
@RunWith(RobolectricTestRunner.class)
public class AllianceTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    /** The alliance of the home's 企业服务 module, its types loaded as tabs. */
    private static AllianceMainActivity allianceHome() throws Exception {
        // openHome returns only after the server has answered the home screen's calls, so the
        // module list is filled before the tap.
        NavigationActivity home = ParkTestSupport.openHome();
        click(home.findViewById(R.id.rv_types), "企业服务");
        AllianceMainActivity alliance = Robolectric.buildActivity(AllianceMainActivity.class, nextStarted(home)).setup().get();
        // A count of 4 is the 全部 tab plus three types, so reaching it marks the types call as
        // answered.
        waitUntil("the types", () -> ((TabLayout) alliance.findViewById(R.id.tab_layout)).getTabCount() == 4);
        return alliance;
    }

    /**
     * Fragments in the pager are found by the "android:switcher:<pager id>:<position>" tag, which
     * yields the page's view for a position. A page the pager has not created yet has no fragment
     * under that tag.
     */
    private static View page(AllianceMainActivity alliance, int position) {
        return alliance.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":" + position).getView();
    }

    /** J72. */
    @Test
    public void browseProvidersByType() throws Exception {
        AllianceMainActivity alliance = allianceHome();
        TabLayout tabs = alliance.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("全部", "法律服务", "财税服务", "人力资源"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
        // Clicking the tab's own view selects it as a tap would, and the pager then shows page 2.
        tabs.getTabAt(2).view.performClick();
        View page = page(alliance, 2);
        waitUntil("财税服务's providers", () -> texts(page).containsAll(Arrays.asList("鑫诚财税咨询有限公司", "安信会计师事务所")));
        // A provider from another type is absent, which shows that page 2 lists only its own type.
        assertFalse(texts(page).contains("正衡律师事务所"));
    }

    /** J73. */
    @Test
    public void searchProviders() throws Exception {
        AllianceMainActivity alliance = allianceHome();
        // The search menu item is what starts the search activity that nextStarted waits for.
        shadowOf(alliance).clickMenuItem(R.id.action_search);
        AllianceSearchActivity search = Robolectric.buildActivity(AllianceSearchActivity.class, nextStarted(alliance)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("审计");
        search.findViewById(R.id.tv_search).performClick();
        AllianceSearchResultActivity result = Robolectric.buildActivity(AllianceSearchResultActivity.class, nextStarted(search)).setup().get();
        View root = result.getWindow().getDecorView();
        waitUntil("the results", () -> texts(root).contains("高新企业认定专项审计"));
        // The results include a product with 审计 in its name and leave out one without it.
        assertFalse(texts(root).contains("企业代理记账首月免费"));
    }

    /** J74: the provider, its products, a product, and calling each. */
    @Test
    public void viewProviderAndCallIt() throws Exception {
        AllianceMainActivity alliance = allianceHome();
        // The provider is tapped on the first tab, 全部.
        click(page(alliance, 0), "安信会计师事务所");
        AllianceDetailActivity detail = Robolectric.buildActivity(AllianceDetailActivity.class, nextStarted(alliance)).setup().get();
        View root = detail.getWindow().getDecorView();
        waitUntil("the provider", () -> texts(root).containsAll(Arrays.asList("高新企业认定专项审计", "园区B座506")));
        // The phone row starts ACTION_DIAL, which opens the dialer with the number and places no
        // call.
        root.findViewById(R.id.ll_phone).performClick();
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86000004", dial.getDataString());

        // Below the provider, its products.
        RecyclerView list = ((RefreshRecyclerView) root.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        waitUntil("its products", () -> list.getAdapter().getItemCount() == 2);
        // Scrolling to the second product lays its row out, so its texts can be found.
        list.scrollToPosition(1);
        waitUntil("its product", () -> texts(root).containsAll(Arrays.asList("高企认定审计", "¥6000")));
        click(root, "高企认定审计");
        // expand_text_view exists only once the product is shown, so the null check comes before
        // its texts are read.
        waitUntil("the product", () -> detail.findViewById(R.id.expand_text_view) != null
                && texts(detail.findViewById(R.id.expand_text_view)).contains("高新技术企业认定专项审计报告"));
        // Walks up from the product's text to the nearest ancestor holding a ll_phone, so the
        // click reaches the product's phone rather than the provider's, and a different number is
        // dialled.
        View popup = (View) detail.findViewById(R.id.expand_text_view).getParent();
        while (popup.findViewById(R.id.ll_phone) == null) {
            popup = (View) popup.getParent();
        }
        popup.findViewById(R.id.ll_phone).performClick();
        assertEquals("tel:0571-86001005", nextStarted(detail).getDataString());
        // Asked straight from the server without the UI, the first product listed for that union
        // reports readCnt 1.
        assertEquals(1, ServiceUtil.createService(APIService.class).getServiceAllianceProduct(Datas.paramsOf("unionId", "4"))
                .execute().body().getResult().list.get(0).readCnt);
    }
}
