/*
 * Shows a paged list of companies found by keyword, 30 per page. setSearch stores the keyword and
 * starts a swipe refresh. The refresh and load-more actions record the page and call
 * appointer.searchPositionBefore, which delivers the result to respListData. On page 1
 * respListData replaces the rows and writes the total count onto an optional radio button supplied
 * through setRadioButton. Later pages are appended. Once the message-read request succeeds,
 * respUpdateMessageAllRead restarts the refresh as well.
 */
package com.telvivo.jinxin.park.ui.company;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CompanyFilterReq;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.model.network.resp.SearchPositionVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class EmployCompanySubFragment extends ParkBaseFragment{

    /**
     * Optional label that shows the company total. It stays null unless setRadioButton is called,
     * and setInfoNum then does nothing.
     */
    private RadioButton mRadioButton;
    public static EmployCompanySubFragment newInstance() {
        EmployCompanySubFragment fragment = new EmployCompanySubFragment();
        return fragment;
    }

    private EmployCompanySubAppointer appointer = new EmployCompanySubAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Page number of the latest request. respListData compares it with 1 to decide between
     * replacing and appending.
     */
    private int mPage;
    private int mPageSize = 30;
    /**
     * Search keyword. It is null until setSearch is called and is sent with every page request.
     */
    private String keyword;
    private CompanyFilterReq mCompanyFilterReq = new CompanyFilterReq();
    private long mTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // mRefreshRecyclerView is assigned only here. setSearch, loadData and
        // respUpdateMessageAllRead use it, so calling them before the view is created throws a
        // NullPointerException.
        mRefreshRecyclerView = ((RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview));
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.searchPositionBefore(keyword,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.searchPositionBefore(keyword,mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        // The adapter must be built before initView attaches it and reads its item decoration.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(EmployCompanySubFragment.this.getBaseActivity()).inflate(R.layout.item_employ_company_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        CompanyVo item = (CompanyVo) data;
                        ImageDisplayUtil.displayImage(item.logo,((ImageView)holder.getView(R.id.cimg_head)));
                        holder.setText(R.id.tv_name,item.name);
                        // Shows the industry name and member count in the "%s | %s人以上" format ("N
                        // or more people"), and the open-position count in tv_num.
                        holder.setText(R.id.tv_type,String.format("%s  |  %s人以上",item.industryName,item.memberCnt));
                        holder.setText(R.id.tv_num,String.format("在招职位：%s",item.positionCnt));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        CompanyVo data = (CompanyVo) getData(position);
                        // A tap opens the company home page with the id of the CompanyVo at the
                        // tapped position.
                        AppPageDispatch.beginCompanyHomePageActivity(EmployCompanySubFragment.this.getContext(),data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position has its own view type, so rows never share recycled holders.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int padding = EmployCompanySubFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Rows get no offset, so they sit flush against each other.
                outRect.set(0,0,0,0);
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * endPage runs first so loading ends even on a null result. A null result, or a null list on
     * page 1, keeps the current rows. On a later page a null list counts as empty and ends paging.
     * For example, 30 items on page 1 replace the rows and call showNextMore(1), while 8 items on
     * page 3 are appended and call showNoMore.
     */
    public void respListData(SearchPositionVo result) {
        mRefreshRecyclerView.endPage();
        if (result == null) {
            return;
        }
        List<CompanyVo> list = result.companyList;
        if (list == null && mPage == 1) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        int dataSize = list.size();
        if (mPage == 1) {
            // The total count is refreshed only with the first page, not while more pages load.
            setInfoNum(result.totalCount);
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Once messages are marked read, the list restarts its refresh.
     */
    public void respUpdateMessageAllRead() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * The keyword must be stored before showSwipeRefresh so that any page request the refresh
     * starts uses it.
     */
    public void setSearch(String search) {
        this.keyword = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setInfoNum(int totalCount) {
        if (mRadioButton == null) return;
        // A total of zero shows "公司" with no number. Otherwise the count is added, so 42 becomes
        // "公司(42)".
        mRadioButton.setText(totalCount == 0 ? "公司" : "公司(" + totalCount + ")");
    }

    public void setRadioButton(RadioButton radioButton) {
        this.mRadioButton = radioButton;
    }
}
