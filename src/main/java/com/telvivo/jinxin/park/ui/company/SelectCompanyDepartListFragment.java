/*
 * Shows a paged, pull-to-refresh list of departments for the id passed in the host activity's
 * intent, and returns the tapped department to whoever started that activity. The refresh and
 * load-more actions both store the requested page in mPage and ask the appointer for that page
 * with mId and mPageSize. respListData later reads mPage to decide whether to replace or append
 * rows, so mPage must still hold the page of the request being answered. Tapping a row packs that
 * department into a result intent and finishes the host activity.
 */
package com.telvivo.jinxin.park.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.DepartmentListVo;
import com.telvivo.jinxin.park.model.network.resp.DepartmentVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class SelectCompanyDepartListFragment extends ParkBaseFragment {

    private RecyclerView mRecyclerView ;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page size sent with every request, and also the full-page test in respListData: a reply
     * whose size differs from this ends paging.
     */
    private int mPageSize = 30 ;
    private int mPage ;         //加载数据的当前页
    private int totalCount ;    //待操作数据的集合容量
    private int mId;
    private BaseAdapter mBaseAdapter;
    private SelectCompanyDepartListAppointer appointer = new SelectCompanyDepartListAppointer(this) ;

    public static SelectCompanyDepartListFragment newInstance() {
        return new SelectCompanyDepartListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getBaseActivity().getIntent() ;
        // Read once when the fragment is created, so the fragment must already be attached to its
        // activity here; a missing extra leaves mId at 0, and that 0 is still sent with every
        // request.
        mId = intent.getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup)inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview,container,false),savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        mRefreshRecyclerView = root.findViewById(R.id.rrv_refresh_recycleview) ;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView() ;
        mRecyclerView.setClipToPadding(false);
        int padding15 = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Refresh and load-more send the same request and differ only in the page number the
        // widget supplies; storing it in mPage first lets respListData tell a first page (replace)
        // from a later one (append).
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page ;
                appointer.user_getCompanyDepartmentList(mId,mPage,mPageSize);
            }
        }) ;

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page ;
                appointer.user_getCompanyDepartmentList(mId,mPage,mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is fetched,
        // so initAdapter has to run first.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Entry point for the first load: it only puts the list into its swipe-refresh state; the
     * request itself goes out from the refresh action registered in initView.
     */
    @Override
    public void loadData() {
        //下拉加载
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Returns the chosen department under the extra key KEY_BEAN with RESULT_OK and closes the
     * host activity, so a screen that started it for a result receives the selection; getActivity
     * is dereferenced, so the fragment must be attached.
     */
    public void setDataResult(DepartmentVo data){
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN",data);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_choice_txt_data_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, final Object obj) {
                                // Every bound item is cast to DepartmentVo, so the adapter may
                                // only ever hold DepartmentVo entries; the row title shows the
                                // department name.
                                holder.setText(R.id.tv_title,((DepartmentVo)obj).name);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                // Looks the item up by adapter position at click time and hands it
                                // straight back as the result.
                                DepartmentVo data = (DepartmentVo) getData(position) ;
                                setDataResult(data);
                            }

                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Leaves a 1dp gap below every row, including the last one, which shows as a thin
                // separator.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives every row its own type, so
                // RecyclerView reuses a holder only for the same position.
                return position;
            }
        } ;

    }

    /**
     * Handles one page reply. endPage runs before the null checks, so the paging state is reset
     * even when the reply carries no list; a null wrapper or list then leaves the rows as they
     * were.
     */
    public void respListData(DepartmentListVo listVo){
        //很多情况下我们的数据是没有多页数据的，需要重置状态，保证再次已提示没有更多数据
        mRefreshRecyclerView.endPage();

        if (listVo == null) {
            return;
        }
        List<DepartmentVo> list = listVo.list;
        if (list == null) {
            return;
        }
        list.size();

        // Page 1 replaces all rows, as after a pull-to-refresh; any other page is appended, as
        // after a load-more.
        if(mPage == 1){
            mBaseAdapter.setData(list);
        }else{
            mBaseAdapter.addItems(list);
        }
        //已加载完所有数据,显示没有更多数据的提示UI
        if (list.size() != mPageSize) {
            // With mPageSize 30, a page of 12 rows lands here and closes paging. A full page of 30
            // goes to showNextMore instead, so when the total is an exact multiple of 30, a
            // further, shorter reply is needed before this branch is reached.
            mRefreshRecyclerView.showNoMore() ;
        }else{
            // Full page, so more may follow; the widget is told which page was just loaded.
            mRefreshRecyclerView.showNextMore(mPage) ;
        }
    }
}
