/*
 * Hosts RefreshRecyclerView and LoadRecyclerView in a Robolectric activity with a shared adapter
 * of fixed-height rows, and records each page number the views hand to their refresh and load-more
 * actions. The main looper is driven by hand: idle runs posted work, and scrollToEnd scrolls the
 * list to its bottom. Each step follows the order the views expect: a page is asked, endPage is
 * called, rows go into the adapter, then showNextMore or showNoMore is called, and the recorded
 * page numbers are checked.
 */
package com.telvivo.base.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging contract of RefreshRecyclerView and LoadRecyclerView, as the list screens use it. */
@RunWith(RobolectricTestRunner.class)
public class RefreshRecyclerViewTest {

    private Activity activity;
    private BaseAdapter<Integer> adapter;
    /**
     * Page numbers passed to the refresh action, in call order.
     */
    private final List<Integer> refreshes = new ArrayList<>();
    /**
     * Page numbers passed to the load-more action, in call order.
     */
    private final List<Integer> loads = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new BaseAdapter<Integer>(activity) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // A fixed 100 px height gives each row a real size, so the scrolls below have
                // distance to cover.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new BaseViewHolder(row, null);
            }
        };
    }

    /**
     * Wires the view to the shared adapter and recorders, makes it the content, and idles so it is
     * laid out before the test acts on it.
     */
    private <V extends RefreshRecyclerView> V show(V view) {
        view.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        view.getRecyclerView().setAdapter(adapter);
        view.setRefreshAction(refreshes::add);
        view.setLoadMoreAction(loads::add);
        activity.setContentView(view);
        idle();
        return view;
    }

    private static List<Integer> rows(int count) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(i);
        }
        return rows;
    }

    /**
     * Runs every message due on the main looper; posted work does not run until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls up a little, then down to the end, as a user's fling would. */
    private static void scrollToEnd(RefreshRecyclerView view) {
        view.getRecyclerView().scrollBy(0, -100);
        view.getRecyclerView().scrollBy(0, 100_000);
        idle();
    }

    @Test
    public void refreshAsksPageOneAndEndOfListAsksNextUntilNoMore() {
        RefreshRecyclerView view = show(new RefreshRecyclerView(activity, null));
        // showSwipeRefresh asks for page 1 at once, before any rows exist.
        view.showSwipeRefresh();
        assertEquals(Arrays.asList(1), refreshes);

        // A full page 1: the end of the list asks once for page 2, not again while it loads.
        view.endPage();
        adapter.setData(rows(20));
        view.showNextMore(1);
        idle();
        scrollToEnd(view);
        scrollToEnd(view);
        assertEquals(Arrays.asList(2), loads);

        // A short page 2: no more loads, and the footer says so.
        view.endPage();
        adapter.addItems(rows(3));
        view.showNoMore();
        idle();
        scrollToEnd(view);
        // loads stays at [2]: after showNoMore, scrolling to the end asks for no page 3.
        assertEquals(Arrays.asList(2), loads);
        assertEquals("没有更多了", ((TextView) view.findViewById(R.id.libbase_footer)).getText().toString());

        // A refresh begun before a posted load runs cancels that load.
        view.showSwipeRefresh();
        view.endPage();
        view.showNextMore(1);
        // Scrolling without idling leaves the load-more posted but not run; the footer already
        // reads as loading.
        view.getRecyclerView().scrollBy(0, -100);
        view.getRecyclerView().scrollBy(0, 100_000);
        assertEquals("正在加载...", ((TextView) view.findViewById(R.id.libbase_footer)).getText().toString());
        view.showSwipeRefresh();
        idle();
        // The posted load never ran, so loads is still [2]. refreshes holds three 1s, one for each
        // showSwipeRefresh call.
        assertEquals(Arrays.asList(2), loads);
        assertEquals(Arrays.asList(1, 1, 1), refreshes);
    }

    @Test
    public void loadViewRefreshesWithoutPullAndPagesOnFromLastPage() {
        LoadRecyclerView view = show(new LoadRecyclerView(activity, null));
        // Pull-to-refresh is off in LoadRecyclerView, so a refresh comes only from showRefresh.
        assertFalse(view.mSwipeRefreshLayout.isEnabled());
        view.showRefresh();
        assertEquals(Arrays.asList(1), refreshes);

        // A full page that ends on screen asks for the next without a scroll.
        view.endPage();
        adapter.setData(rows(3));
        view.showNextMore();
        idle();
        assertEquals(Arrays.asList(2), loads);

        view.endPage();
        adapter.addItems(rows(20));
        view.showNextMore();
        idle();
        scrollToEnd(view);
        // Twenty more rows reach past the screen, so page 3 is asked only after the scroll,
        // counting on from the last page asked, 2.
        assertEquals(Arrays.asList(2, 3), loads);
    }
}
