/*
 * Shows the user's score history as a header total above a paged list. RefreshRecyclerView drives
 * the paging: both the refresh and load-more actions store the page number in mPage and ask
 * ScoreListAppointer for that page. The appointer answers through respListData, which ends the
 * page indicator. Page 1 replaces the list and the header score, while any later page is appended.
 * A page shorter than mPageSize, or a null list, ends loading more.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ScoreListVo;
import com.telvivo.jinxin.park.model.network.resp.ScoreVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

public class ScoreListFragment extends ParkBaseFragment {

    private ScoreListAppointer appointer = new ScoreListAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Set by the latest refresh or load-more action before its request, and read in respListData
     * to choose between replacing and appending.
     */
    private int mPage;
    /**
     * Used both as the request size and as the test for more pages: 30 items returned means
     * another page may follow, while 12 means the end.
     */
    private int mPageSize = 30;
    private int mStatusbarHeight;
    private LinearLayout ll_title_custom;
    private TextView tv_score;

    public static ScoreListFragment newInstance() {
        return new ScoreListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_score_list, container, false), savedInstanceState);
        return viewRoot;
    }

    @Override
    protected void initView(View viewRoot) {
        tv_score = Views.find(viewRoot, R.id.tv_score);
        ll_title_custom = Views.find(viewRoot, R.id.ll_title_custom);
        mRefreshRecyclerView = ((RefreshRecyclerView) viewRoot.findViewById(R.id.rrv_refresh_recycleview));
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padLR = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // The 15dp side padding with clipping turned off lets rows scroll through the padded edges
        // instead of being cut at them.
        mRecyclerView.setPadding(padLR, 0, padLR, 0);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getScoreList(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getScoreList(mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    @Override
    public void loadData() {
        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        ll_title_custom.setPadding(0, mStatusbarHeight, 0, 0);
        // loadData sends no request itself; list requests come only from the refresh and load-more
        // actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_score_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        // Every item must be a ScoreVo, since the cast would fail for any other
                        // type.
                        ScoreVo data = (ScoreVo) o;
                        int position = baseViewHolder.getAdapterPosition();
                        baseViewHolder.setText(R.id.tv_content, data.description);
                        baseViewHolder.setText(R.id.tv_time, data.createTime);
                        // The score value is shown in the view with the tv_price id.
                        baseViewHolder.setText(R.id.tv_price, data.score);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int pos) {
                        ScoreVo data = (ScoreVo) getData(pos);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_del);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int padLR = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Every offset is zero, so the decoration added in initView adds no spacing
                // between rows.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes each row its own view type, so RecyclerView does
                // not reuse a holder from one position for another.
                return position;
            }
        };
    }

    public void respListData(ScoreListVo listVo) {
        // endPage runs before the null check, so a failed load still stops the refresh or
        // load-more indicator.
        mRefreshRecyclerView.endPage();
        // A null response leaves the current rows and the header score unchanged.
        if (listVo == null) {
            return;
        }
        if (listVo == null && mPage == 1) {
            return;
        }
        int total=listVo.totalCount;
        if (mPage == 1) {
            // The header score is refreshed only with the first page.
            tv_score.setText(listVo.score);
            mBaseAdapter.setData(listVo.list);
        } else {
            mBaseAdapter.addItems(listVo.list);
        }
        // A null list or a page of any size other than mPageSize marks the end; otherwise the
        // current page number is handed on for the next load.
        if (listVo.list == null || listVo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}
