/*
 * Shows a paged, pull-to-refresh list of job positions that match a search keyword. The list
 * widget's refresh and load-more actions both store the page number they are given in mPage. They
 * then ask the appointer for that page, using the current keyword and a page size of 30.
 * respListData takes a SearchPositionVo: on page 1 it replaces the adapter data and writes the
 * total count onto the optional RadioButton, and on later pages it appends. setSearch stores a new
 * keyword before starting a refresh, so the keyword is already in place when a refresh action
 * reads it.
 */
package com.telvivo.jinxin.park.ui.company;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CompanyPosiVo;
import com.telvivo.jinxin.park.model.network.resp.SearchPositionVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EmployJobSubFragment extends ParkBaseFragment {
    /**
     * Created along with the fragment; onDestroy passes the fragment's destruction on to it.
     */
    private EmployJobSubAppointer appointer = new EmployJobSubAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page that the last refresh or load-more action asked for. respListData compares it with 1 to
     * choose between replacing and appending, so it has to match the page of the response being
     * handled.
     */
    private int mPage;
    /**
     * Sent with every search. A response holding exactly this many items means another page may
     * follow; any other count ends paging.
     */
    private int mPageSize = 30;
    private long mTime;
    /**
     * Null until setSearch is called, and sent unchanged with every request.
     */
    private String keyword;
    /**
     * Tab button that shows the result count; while it is null, setInfoNum does nothing.
     */
    private RadioButton mRadioButton;

    public static EmployJobSubFragment newInstance() {
        return new EmployJobSubFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown.
        appointer.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup content = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated refresh-list layout is handed to the base onCreateView as its container
        // argument.
        return super.onCreateView(inflater, content, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipping off, list items can scroll into the RecyclerView's padding area instead of
        // being cut off at its edge.
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more do the same thing and differ only in the page number that the
        // widget supplies.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.searchPositionBefore(keyword, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.searchPositionBefore(keyword, mPage, mPageSize);
            }
        });
        // The adapter has to exist here, because both setAdapter and the item decoration read
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // getItemViewType returns the position, so viewType here equals the item's
                // position and each row gets its own holder.
                LayoutInflater inflater = LayoutInflater.from(EmployJobSubFragment.this.getBaseActivity());
                BaseViewHolder holder = new BaseViewHolder(inflater.inflate(R.layout.item_company_job_list_pad, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder helper, Object item) {
                                // Every item in this adapter must be a CompanyPosiVo, or this cast
                                // throws.
                                CompanyPosiVo info = (CompanyPosiVo) item;
                                helper.setText(R.id.tv_title, info.positionName);
                                helper.setText(R.id.tv_name_company, info.companyName);
                                // Both salary fields go through %s, so salaryStart 5000 and
                                // salaryEnd 8000 give "5000-8000/月", and a null field prints as
                                // "null".
                                helper.setText(R.id.tv_money, String.format("%s-%s/月", info.salaryStart, info.salaryEnd));
                                // When createTime is empty, the time view keeps whatever text it
                                // already had.
                                if (!TextUtils.isEmpty(info.createTime)) {
                                    helper.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.str2Date(info.createTime, "yyyy-MM-dd HH:mm:ss")));
                                }
                                FlowLayout flowlayout = (FlowLayout) helper.getView(R.id.fl_addview);
                                // welfare is a comma-separated tag string, and the flow layout is
                                // hidden when it is empty.
                                flowlayout.setVisibility(TextUtils.isEmpty(info.welfare) ? View.GONE : View.VISIBLE);
                                setFuliListContent(flowlayout, info.welfare);
                                // Only a value of exactly 1 shows the recommend label.
                                helper.getView(R.id.tv_recommend).setVisibility(info.isRecommend == 1 ? View.VISIBLE : View.GONE);
                                ImageDisplayUtil.displayImage(info.logo, (ImageView) helper.getView(R.id.cimg_head));
                            }

                            @Override
                            public void onItemClick(BaseViewHolder helper, View v, int position) {
                                // The item is looked up by adapter position, and its id opens the
                                // job detail page.
                                CompanyPosiVo info = (CompanyPosiVo) getData(position);
                                AppPageDispatch.beginEmployJobDetailActivity(EmployJobSubFragment.this.getContext(), info.id);
                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets zero offsets, so rows sit directly against each other.
                int pos = parent.getChildAdapterPosition(view);
                int margin = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each position its own view type, so a holder is
                // only ever reused for the same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();

    }

    public void respListData(SearchPositionVo listVo) {
        // endPage runs before any early return, so it is called for every response, including a
        // null one.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<CompanyPosiVo> list = listVo.positionList;
        // A null list on page 1 leaves the current rows and count untouched. On a later page it
        // counts as empty, so nothing is appended and paging stops because 0 is not 30.
        if (list == null && mPage == 1) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        int size = list.size();

        // Only page 1 updates the count and replaces the rows; later pages are appended after the
        // existing ones.
        if (mPage == 1) {
            setInfoNum(listVo.positionTotalCount);
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        // Example: 30 items call showNextMore(mPage), while 12 items call showNoMore. If the total
        // is exactly 30, the next page comes back with 0 items and ends paging.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    /**
     * Example: "五险,双休" gives two tags. Because String.split drops trailing empty strings, "a,b,"
     * also gives two tags. Empty input returns before removeAllViews, so any old tags stay,
     * although the caller hides the layout in that case.
     */
    public void setFuliListContent(FlowLayout flowLayout, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String[] info = str.split(",");
        // Clears the tags first so that rebinding a holder does not stack a second set on top of
        // the first.
        flowLayout.removeAllViews();
        for (String s : info) {
            flowLayout.addView(getViewListInfo(s));
        }
    }

    private View getViewListInfo(String key) {
        // The view is inflated without a parent, so it gets no layout params from the layout file
        // and wrap_content params are set on it explicitly.
        View item = View.inflate(getContext(), R.layout.item_textview_company_fuli_list_pad, null);
        FlowLayout.LayoutParams itemParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        item.setLayoutParams(itemParams);

        ((TextView) Views.find(item, R.id.tv_title)).setText(key);
        return item;
    }


    /**
     * Needs initView to have run first, since mRefreshRecyclerView is assigned there. The keyword
     * is stored before the refresh starts.
     */
    public void setSearch(String comment) {
        keyword = comment;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setInfoNum(int number) {
        if (mRadioButton == null) {
            return;
        }
        // For example, 0 shows "职位" and 12 shows "职位(12)".
        mRadioButton.setText(number == 0 ? "职位" : "职位(" + number + ")");
    }

    public void setRadioButton(RadioButton rb) {
        this.mRadioButton = rb;
    }
}
