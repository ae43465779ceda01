/*
 * Shows a paged list of the user's repair and complaint applications, filtered by a three-way
 * radio group. The refresh and load-more actions both record the requested page in mPage and ask
 * RepairApplyListAppointer for that page with the current type filter. respListData takes the
 * returned list, replaces the adapter data on page 1 or appends it otherwise, and tells the
 * refresh view whether another page may exist. Changing the radio selection updates type and shows
 * the swipe refresh. Tapping a row opens the detail screen for that application's id.
 */
package com.telvivo.jinxin.park.ui.repair;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyListVo;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class RepairApplyListFragment extends ParkBaseFragment {
    public static RepairApplyListFragment newInstance() {
        return new RepairApplyListFragment();
    }

    /**
     * Created at field initialisation with this fragment as its view; onDestroy forwards to it so
     * the appointer's teardown runs with the fragment's.
     */
    private RepairApplyListAppointer appointer = new RepairApplyListAppointer(this);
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
        ViewGroup containView = (ViewGroup) inflater.inflate(R.layout.fragment_repair_apply_list, container, false);
        // The layout is inflated without attaching it and handed to the base class as the
        // container, which builds the view that is actually returned.
        return super.onCreateView(inflater, containView, savedInstanceState);
    }

    private RefreshRecyclerView mRefreshRecyclerView;

    private BaseAdapter mBaseAdapter;

    /**
     * mPageSize is both the count requested per page and the threshold in respListData: a page
     * holding exactly 30 items means more may follow. mPage holds the last page asked for by
     * either action.
     */
    private int mPageSize = 30, mPage;

    private long mTime;

    private RecyclerView mRecyclerView;

    private RadioGroup rg;
    @Override
    protected void initView(View rootView) {
        rg =  Views.find(rootView,R.id.rg);

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding_side = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Bottom padding is zero so the last item sits at the list's end; together with
        // clipToPadding false, items scroll through the padded area instead of being cut off at
        // it.
        mRecyclerView.setPadding(padding_side, padding_side, padding_side, 0);
        mRecyclerView.setClipToPadding(false);//这个属性是关键,影响到padding区域的填充的处理.

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Stored before the request so respListData can tell a first page, which replaces
                // the list, from a later one, which appends.
                mPage = page;

                // type is read when the action fires, so the current radio selection is the filter
                // sent.
                appointer.user_getRepairApplyList(type,mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getRepairApplyList(type,mPage, mPageSize);
            }
        });

        // Must run before setAdapter and addItemDecoration, because both read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // rb_one maps to 0, rb_two to 1 and rb_three to 2; any other id leaves type as it
                // was.
                if (checkedId == R.id.rb_one) {
                    type = 0;
                } else if (checkedId == R.id.rb_two) {
                    type = 1;
                } else if (checkedId == R.id.rb_three) {
                    type = 2;
                }
                // No request is made directly here; reloading with the new type goes through the
                // refresh view, the same path loadData uses.
                mRefreshRecyclerView.showSwipeRefresh();
            }
        });
    }

    /**
     * Defaults to 0, the value rb_one maps to.
     */
    private int type;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_repair_apply_list, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                RepairApplyVo vo = (RepairApplyVo) data;
                                TextView tv_type =  holder.getView(R.id.tv_type);
                                TextView tv_status =  holder.getView(R.id.tv_status);
                                TextView tv_time = holder.getView(R.id.tv_time);
                                TextView tv_content = holder.getView(R.id.tv_content);
                                // A type of 1 is labelled as a complaint (投诉); every other value
                                // is labelled as a repair (报修).
                                if(vo.type==1){
                                    tv_type.setText("投诉");
                                }else{
                                    tv_type.setText("报修");
                                }
                                // Status 1 shows pending in red with the creation time, status 2
                                // shows handled in green with the handling time; any other status
                                // leaves the status and time views untouched.
                                if (vo.status == 1) {
                                    tv_status.setText("待处理");
                                    tv_status.setTextColor(Color.parseColor("#FFD9001B"));
                                    tv_time.setText(vo.createTime);
                                } else if (vo.status == 2) {
                                    tv_status.setText("已处理");
                                    tv_status.setTextColor(Color.parseColor("#FF00C691"));
                                    tv_time.setText(vo.handleTime);
                                }
                                tv_content.setText(vo.description);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                // The row is looked up by its adapter position, and its id is
                                // passed to the detail screen that loads it.
                                RepairApplyVo data = (RepairApplyVo) getData(position);
                                AppPageDispatch.beginRepairReportActivity(RepairApplyListFragment.this.getContext(), data.id);
                            }
                        });
                holder.setItemChildViewClickListener(
                        R.id.tv_pay);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int padding_pnt = getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // Each row gets 10dp of space below it and none on the other sides.
                outRect.set(0, 0, 0, padding_pnt);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respListData(RepairApplyListVo listVo) {
        // Called before the null checks so the paging indicator ends even when the result or its
        // list is null.
        mRefreshRecyclerView.endPage();
        if (listVo == null) return;
        List<RepairApplyVo> list = listVo.list;
        if (list == null) return;
        int size = list.size();
        // Page 1 replaces the data so a refresh starts the list over; an empty first page
        // therefore clears it.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // A short page ends paging. For example, 12 items on page 2 shows no-more, while 30 items
        // on page 2 calls showNextMore(2) so load-more can ask for page 3.
        if(list.size()!=mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}
