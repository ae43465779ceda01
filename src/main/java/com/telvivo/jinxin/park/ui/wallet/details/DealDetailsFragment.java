/*
 * Shows the user's paged one-card transactions under today's total amount and count. initView
 * wires both the refresh action and the load-more action to store the requested page in mPage and
 * ask the appointer for mPageSize rows. onResume calls showSwipeRefresh each time the screen comes
 * back. The appointer's callback lands in handleResponse, which uses mPage to choose between
 * replacing and appending rows and to decide whether another page may exist.
 */
package com.telvivo.jinxin.park.ui.wallet.details;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.UserOneCardTradeInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DealDetailsFragment extends ParkBaseFragment {
    /**
     * Built with this fragment as its view, and destroyed from this fragment's onDestroy.
     */
    private final DealDetailsAppointer appointer = new DealDetailsAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Holds the page most recently requested. handleResponse reads it, so every reply is read
     * against the latest request: page 1 replaces the rows and any other page appends them.
     */
    private int mPage;
    /**
     * A reply holding exactly this many rows is taken to mean that more pages may follow.
     */
    private final int mPageSize = 30;
    private View rootView;

    public static DealDetailsFragment newInstance() {
        return new DealDetailsFragment();
    }

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_details, container, false);
        // The inflated layout is given to the base class as the container argument.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // This needs mRefreshRecyclerView, which initView sets.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView=rootView.findViewById(R.id.rrv_refresh_recycleview);
        // Stays hidden until handleResponse gets a non-empty first page or any later page.
        mRefreshRecyclerView.setVisibility(View.GONE);
        RecyclerView recyclerView = mRefreshRecyclerView.getRecyclerView();
        recyclerView.setClipToPadding(false);


        mRefreshRecyclerView.setRefreshAction(page -> {
            mPage = page;
            appointer.queryUserOneCardTradeInfo(page, mPageSize);
        });
        mRefreshRecyclerView.setLoadMoreAction(page -> {
            mPage = page;
            appointer.queryUserOneCardTradeInfo(page, mPageSize);
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        recyclerView.setAdapter(mBaseAdapter);
        recyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        this.rootView = rootView;
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @NonNull
            @Override
            public BaseViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(DealDetailsFragment.this.getBaseActivity()).inflate(R.layout.item_deal_detail, parent, false);
                return new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(@NonNull BaseViewHolder holder, Object data) {
                        // handleResponse only passes lists of Detail to setData and addItems, so
                        // this cast matches the data it is given.
                        UserOneCardTradeInfoVo.Detail detail = (UserOneCardTradeInfoVo.Detail) data;

                        holder.setText(R.id.tvName, detail.getBusinessName());
                        holder.setText(R.id.tvDateTime, detail.getCreateTime());

                        String fee = detail.getFee();
                        String type = detail.getType();
                        // 类型2、7、8不显示负号，其余显示为支出
                        if (!"2".equals(type) && !"7".equals(type) && !"8".equals(type)) {
                            // For example, fee "10.00" with type "2" stays "10.00", but with type
                            // "1" or a null type it shows "-10.00".
                            fee = "-" + fee;
                        }

                        holder.setText(R.id.tvAmount, fee);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder1, View view, int position) {

                    }
                });
            }

            @Override
            protected void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is reused only for the same
                // position.
                return position;
            }


        };
    }

    //获取数据
    public void handleResponse(UserOneCardTradeInfoVo data) {
        // This runs before the null check, so every reply, failed or not, ends the current refresh
        // or load-more.
        mRefreshRecyclerView.endPage();
        if (data == null) {
            return;
        }
        AppCompatTextView tvTodayAmount=(AppCompatTextView) Views.find(rootView,R.id.tv_today_amount);
        // The header totals are overwritten by every non-null reply, including replies for later
        // pages.
        tvTodayAmount.setText(data.getTradeFee());
        AppCompatTextView tvTodayCount=(AppCompatTextView) Views.find(rootView,R.id.tv_today_count);
        tvTodayCount.setText(data.getTradeCnt());
        List<UserOneCardTradeInfoVo.Detail> list = data.getList();
        // An empty first page clears and hides the list, then returns. An empty later page falls
        // through: 0 rows differs from the page size, so showNoMore is shown.
        if (list == null || list.size() == 0) {
            if (mPage == 1) {
                mBaseAdapter.setData(new ArrayList<>());
                mRefreshRecyclerView.setVisibility(View.GONE);
                return;
            }
            if (list == null) {
                // A null later page becomes an empty list so that the size checks below still
                // work.
                list = new ArrayList<>();
            }
        }

        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // With mPageSize 30, a page of 30 rows calls showNextMore(mPage), while a page of 12 or 0
        // rows calls showNoMore.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        }else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }
}
