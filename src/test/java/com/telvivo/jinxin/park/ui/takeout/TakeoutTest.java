package com.telvivo.jinxin.park.ui.takeout;

import static com.telvivo.jinxin.park.ParkTestSupport.findText;
import static com.telvivo.jinxin.park.ParkTestSupport.nextStarted;
import static com.telvivo.jinxin.park.ParkTestSupport.texts;
import static com.telvivo.jinxin.park.ParkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvivo.jinxin.park.ParkTestSupport;
import com.telvivo.jinxin.park.R;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.ui.navigation.NaviTab4Fragment;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import parkapi.ParkServer;

/** Shops and takeout (module 16): J75–J86, and J90 my orders on tab 4. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutTest {

    private ParkServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ParkTestSupport.stopServer(server);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View fragmentView(NavigationActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void click(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        v.performClick();
    }

    private static void search(View root, String text) {
        EditText field = root.findViewById(R.id.et_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** J90. */
    @Test
    public void tab4ListsAndSearchesMyOrders() throws Exception {
        ParkTestSupport.logIn("13800000001", "abc12345");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home.findViewById(R.id.rb_four).performClick();
        View tab4 = fragmentView(home, NaviTab4Fragment.class);
        RecyclerView list = ((RefreshRecyclerView) tab4.findViewById(R.id.rrv_refresh_recycleview)).getRecyclerView();
        // 张伟's two orders, the newest first (李娜's is not his).
        waitUntil("my orders", () -> list.getAdapter().getItemCount() == 2 && texts(tab4).contains("园区便利店"));
        assertTrue(texts(tab4).containsAll(List.of("商家拒绝", "原味薯片", "￥6.50", "退款详情")));
        search(tab4, "牛肉");
        waitUntil("the filtered list", () -> list.getAdapter().getItemCount() == 1 && texts(tab4).contains("鑫味轩快餐"));
        assertTrue(texts(tab4).containsAll(List.of("已完成", "红烧牛肉饭", "￥26.00")));
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(home);
        assertEquals(TakeoutOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("key_id", 0));
    }
}
