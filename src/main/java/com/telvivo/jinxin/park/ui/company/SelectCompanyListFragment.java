/*
 * Lists companies page by page with pull-to-refresh and load-more, and sends the tapped company
 * back to the activity that asked for it. Both list actions record the page number in mPage before
 * asking SelectCompanyListAppointer for it. The appointer's success callback calls respListData,
 * which reads mPage to replace rows on page 1 or append them otherwise. It also compares the reply
 * size with mPageSize to decide whether more pages may exist. Tapping a row wraps the CompanyVo in
 * a RESULT_OK intent and finishes the host activity.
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
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class SelectCompanyListFragment extends ParkBaseFragment {

    private RecyclerView mRecyclerView ;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Requested page size; it is also the full-page threshold in respListData.
     */
    private int mPageSize = 30 ;
    private int mPage ;         //加载数据的当前页
    private int totalCount ;    //待操作数据的集合容量
    private BaseAdapter mBaseAdapter;
    /**
     * Created with this fragment as its view, so replies come back through respListData on this
     * same instance.
     */
    private SelectCompanyListAppointer appointer = new SelectCompanyListAppointer(this) ;

    public static SelectCompanyListFragment newInstance() {
        return new SelectCompanyListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared refresh-list layout; initView later looks up its RefreshRecyclerView
        // by id in that root.
        return super.onCreateView(inflater, (ViewGroup)inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview,container,false),savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        mRefreshRecyclerView = root.findViewById(R.id.rrv_refresh_recycleview) ;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView() ;
        mRecyclerView.setClipToPadding(false);
        int padding15 = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        // Refresh and load-more send the same request; the only difference is the page number the
        // widget supplies, which is kept in mPage for respListData.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page ;
                appointer.user_getCompanyList(mPage,mPageSize);
            }
        }) ;

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page ;
                appointer.user_getCompanyList(mPage,mPageSize);
            }
        });

        // Built before setAdapter and getItemDecoration, both of which read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Only shows the refresh state; the request goes out from the refresh action set in initView.
     */
    @Override
    public void loadData() {
        //下拉加载
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Puts the company under KEY_BEAN, marks the result OK and finishes the host activity;
     * getActivity must be non-null here.
     */
    public void setDataResult(CompanyVo data){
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
                                // Bound items are cast to CompanyVo, so only CompanyVo objects may
                                // be placed in this adapter.
                                holder.setText(R.id.tv_title,((CompanyVo)obj).name);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                CompanyVo data = (CompanyVo) getData(position) ;
                                setDataResult(data);
                            }

                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // A 1dp bottom offset under every row acts as the separator.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are never shared between
                // positions.
                return position;
            }
        } ;

    }

    /**
     * endPage comes first, so the paging state is reset even when the reply is null; a null
     * wrapper or list returns without touching the rows.
     */
    public void respListData(CompanyListVo listVo){
        //很多情况下我们的数据是没有多页数据的，需要重置状态，保证再次已提示没有更多数据
        mRefreshRecyclerView.endPage();

        if (listVo == null) {
            return;
        }
        List<CompanyVo> list = listVo.list;
        if (list == null) {
            return;
        }
        list.size();

        // mPage still holds the page of the request being answered: 1 replaces the list on
        // refresh, and 2 or higher appends.
        if(mPage == 1){
            mBaseAdapter.setData(list);
        }else{
            mBaseAdapter.addItems(list);
        }
        //已加载完所有数据,显示没有更多数据的提示UI
        if (list.size() != mPageSize) {
            // Example with mPageSize 30: 18 rows means this was the last page. Exactly 30 rows
            // keeps load-more open, so a total that is a multiple of 30 ends only after a further,
            // shorter reply.
            mRefreshRecyclerView.showNoMore() ;
        }else{
            mRefreshRecyclerView.showNextMore(mPage) ;
        }
    }
}
