/*
 * Fills a RefreshRecyclerView's adapter with generated demo pages of numbered rows, then updates
 * its paging state. refreshData replaces the rows and loadMoreData appends them. Both then end the
 * page and show either a next-page hint or the no-more state.
 */
package com.telvivo.base.lib.utils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 演示列表的分页数据（每页 10 条，共 3 页）
 */
public class DataTest {

    private static final int PAGE_SIZE = 10;
    private static final int PAGES = 3;

    public static void refreshData(Fragment fragment, RefreshRecyclerView view, int page) {
        ((BaseAdapter) view.getRecyclerView().getAdapter()).setData(rows(page));
        finish(view, page);
    }

    public static void loadMoreData(RefreshRecyclerView view, int page) {
        ((BaseAdapter) view.getRecyclerView().getAdapter()).addItems(rows(page));
        finish(view, page);
    }

    private static List<Object> rows(int page) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < PAGE_SIZE; i++) {
            // Pages count from 1, so page 2 gives the numbers 10 through 19.
            rows.add((page - 1) * PAGE_SIZE + i);
        }
        return rows;
    }

    private static void finish(RefreshRecyclerView view, int page) {
        view.endPage();
        // Pages 1 and 2 offer a next page; page 3 and above show no more.
        if (page < PAGES) {
            view.showNextMore(page);
        } else {
            view.showNoMore();
        }
    }
}
