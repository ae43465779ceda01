/*
 * Demo list screen built on a pull-to-refresh RecyclerView wrapper. Refresh and load-more requests
 * record the requested page and hand the wrapper to DataTest. The rows are shown by an anonymous
 * adapter that labels each row with its position. An options menu jumps the list to row 0, 2 or 5,
 * and a scroll listener logs visible positions and scroll metrics. initView wires up the wrapper,
 * the adapter and the listener, and the menu only appears because onCreate enables it.
 */
package com.telvivo.base.lib.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseFragment;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

/**
 * 列表
 */
public class AsDemoEmptyListFragment extends BaseFragment {
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Holds the last page number passed to either the refresh or the load-more action.
     */
    private int mPage;

    private int mPageSize = 10;
    /**
     * Counted in seconds and set only on refresh, never on load-more.
     */
    private long mTime;//操作前数据请求时间
    /**
     * Being static, this one value is shared by every instance of the fragment. It starts as
     * "null", becomes "loadData" once loadData runs, and action_btn1 logs it.
     */
    private static String INSTEN = "null";
    private TextView mTestNull;

    public static AsDemoEmptyListFragment newInstance() {
        AsDemoEmptyListFragment fragment = new AsDemoEmptyListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Row children cannot take focus, so focus stays on the list itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows draw into the list's padding while scrolling instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(final int page) {
                mPage = page;
                mTime = System.currentTimeMillis() / 1000;
                DataTest.refreshData(AsDemoEmptyListFragment.this, mRefreshRecyclerView, page);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(final int page) {
                mPage = page;
                DataTest.loadMoreData(mRefreshRecyclerView, page);
            }
        });

        // The adapter must exist before it is set on the list and before its item decoration is
        // requested.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setScrollListener();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHodler = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.libbase_item_as_demo_empty_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder helper, Object item) {
                        // getAdapterPosition gives the row index, so the fifth row reads "Page =
                        // 4" whatever the item holds.
                        helper.setText(R.id.tv_title, "Page = " + helper.getAdapterPosition());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {
                    }
                });
                viewHodler.setItemChildViewClickListener(R.id.tv_title);
                return viewHodler;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below every row and no gap on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }


            // Returning the position gives every row its own view type, so a holder is never
            // recycled into a row at another position. getViewHolder ignores the type and inflates
            // the same layout each time.
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
        // After this, pressing action_btn1 logs "loadData" instead of "null".
        INSTEN = "loadData";
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.libbase_menu_btns, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_btn1) {
            scrollToPositionRecy(0);
            LogUtil.D("INSTEN", INSTEN);
        } else if (itemId == R.id.action_btn2) {
            scrollToPositionRecy(2);
        } else if (itemId == R.id.action_btn3) {
            scrollToPositionRecy(5);
            mTestNull.setText("");
        }
        // The super result is returned even when one of the three buttons was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips RecyclerView.NO_POSITION (-1). Otherwise it sets the same target again with a 50px
     * offset, so position 5 ends up with its top edge 50px below the top of the list. The cast
     * relies on initView having set a LinearLayoutManager.
     */
    public void scrollToPositionRecy(int position) {
        if (position != RecyclerView.NO_POSITION) {
            mRecyclerView.scrollToPosition(position);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(position, 50);
        }
    }

    public void setScrollListener() {
        // With nested scrolling off, this list does not pass its scroll to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                              @Override
                                              public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                  super.onScrollStateChanged(recyclerView, newState);
                                                  // On each scroll state change, logs the first
                                                  // visible and first fully visible row positions.
                                                  LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                                  LogUtil.I("OnScroll", "findFirstVisibleItemPosition:" + layoutManager.findFirstVisibleItemPosition() + "**" + "findFirstCompletelyVisibleItemPosition:" + layoutManager.findFirstCompletelyVisibleItemPosition());
                                              }

                                              @Override
                                              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                  super.onScrolled(recyclerView, dx, dy);
                                                  // Logs the list's total scrollable height (range),
                                                  // visible height (extent) and current scroll
                                                  // position (offset) at each scroll step.
                                                  int extent = mRecyclerView.computeVerticalScrollExtent();
                                                  LogUtil.I("OnScroll", mRecyclerView.computeVerticalScrollRange() + "****" + extent + "****" + mRecyclerView.computeVerticalScrollOffset());
                                                  int margin = getResources().getDimensionPixelSize(R.dimen.view_margin_4dp);
                                                  LogUtil.I("OnScroll", "dx:" + dx + "**" + "dy:" + dy);
                                                  // onScrolled can also fire with dy of 0, such as
                                                  // after a layout pass or a horizontal-only move, so
                                                  // that case logs nothing further.
                                                  if (dy != 0) {
                                                      if (dy > 0) {
                                                          ///下滑
                                                          LogUtil.I("OnScroll", "下滑:" + dy);

                                                      } else if (dy < 0) {
                                                          //上滑
                                                          LogUtil.I("OnScroll", "上滑:" + dy);

                                                      }
                                                  }
                                              }

                                          }
        );
    }


}
