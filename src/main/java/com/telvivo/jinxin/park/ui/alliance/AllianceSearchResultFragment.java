/*
 * Shows paged service-alliance results for a query taken from the launching intent, lets the user
 * search again in place, and opens the detail page for a tapped item. The pull-to-refresh and
 * load-more actions of RefreshRecyclerView set mPage and call AllianceSearchResultAppointer. Its
 * answer comes back through respListData, which fills or extends the adapter and sets the no-more
 * or next-page footer. mLoadingMore and mRefreshPending hold a refresh asked for during an open
 * load-more and send it only once the load-more reply arrives. beginSearch and loadData only show
 * the refresh indicator; requests are sent from the two actions alone.
 */
package com.telvivo.jinxin.park.ui.alliance;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.MultipleStatusView;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 搜索结果界面
 */
public class AllianceSearchResultFragment extends ParkBaseFragment {

    /**
     * Current query; read from the "key_info" intent extra in onCreate, replaced by beginSearch,
     * and sent with every request.
     */
    private String mSearch;
    private EditText et_search;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Built during field initialization with this fragment as its view, so it exists before any
     * view is created.
     */
    private AllianceSearchResultAppointer appointer = new AllianceSearchResultAppointer(this);
    private RecyclerView mRecyclerView;
    private int totalCount;
    /**
     * Page index of the latest request, set by both actions; respListData treats 1 as a fresh list
     * and any other value as an appended page.
     */
    private int mPage;
    /**
     * True while a load-more request has not been answered yet.
     */
    private boolean mLoadingMore;
    /**
     * True when a refresh was asked for while a load-more request was still open; it is sent once
     * that request is answered.
     */
    private boolean mRefreshPending;
    /**
     * A reply with exactly this many items means another page may follow.
     */
    private int mPageSize = 30;

    public static AllianceSearchResultFragment newInstance() {
        return new AllianceSearchResultFragment();
    }

    protected void initTitleBar(View rootView) {
        View tv_cancel = Views.find(rootView, R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first clears a non-empty box, which also fires afterTextChanged below;
                // only a press on an already empty box leaves the screen.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        et_search = Views.find(rootView, R.id.et_search);
        // Prefills the box with the query from the intent and puts the cursor at its end.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // Same trigger rules as the search page: send or search IME actions, or a hardware
                // Enter on ACTION_DOWN; event can be null for IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = et_search.getText().toString();
                    // Empty text leaves the action unconsumed and sends nothing.
                    if (TextUtils.isEmpty(search)) {
                        return false;
                    }
                    beginSearch(search);
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = et_search.getText().toString();
                // Whenever the box becomes empty, beginSearch runs with the empty string as the
                // query.
                if (TextUtils.isEmpty(search)) {
                    beginSearch(search);
                }
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipping off, items scroll through the 15dp padding set next, which has no bottom
        // part.
        mRecyclerView.setClipToPadding(false);
        int h = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(h, h, h, 0);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                // mPage is updated even when the refresh is held, so the held request later goes
                // out with the refresh page rather than the load-more one.
                mPage = pageIndex;
                if (mLoadingMore) {
                    mRefreshPending = true;
                    return;
                }
                appointer.getServiceAlliance(mSearch, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                mPage = pageIndex;
                // Set before the request so that a refresh arriving while it is open is held.
                mLoadingMore = true;
                appointer.getServiceAlliance(mSearch, mPage, mPageSize);
            }
        });
        // The adapter must exist before the setAdapter call on the next line.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void beginSearch(String search) {
        // The keyboard is hidden 800 ms later, posted on the list view, rather than at once.
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        // Only the query and the refresh indicator change here; the request itself is sent from
        // the refresh action registered in initTitleBar.
        mSearch = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getBaseActivity().getIntent();
        // Read in onCreate, which runs before the view is built, so initTitleBar can prefill the
        // box.
        mSearch = intent.getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_company_search_result, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        // mMultipleStatusView is declared in the base class; its retry button calls the base
        // reloadData.
        mMultipleStatusView = (MultipleStatusView) rootView.findViewById(R.id.multiple_status_view2);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData(v);
            }
        });
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so a holder is only reused for the same
                // position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_alliance_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                // Items are cast to ServiceAllianceVo, so the adapter must only
                                // receive lists taken from resp.list.
                                ServiceAllianceVo serviceAllianceVo = (ServiceAllianceVo) o;
                                ImageView img_pic = holder.getView(R.id.img_pic);
                                ImageDisplayUtil.displayImage(F.getPicturesFirst(serviceAllianceVo.picture), img_pic);
                                holder.setText(R.id.tv_title, serviceAllianceVo.activityName);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                ServiceAllianceVo item = (ServiceAllianceVo) getData(position);
                                // Opens the detail page using the tapped item's id.
                                AppPageDispatch.beginAllianceDetailActivity(getBaseActivity(), item.id);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int h15 = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                int left = 0;
                int right = 0;
                // Each item gets 15dp below it and none at the sides, since the RecyclerView
                // padding already gives 15dp on the left, right and top.
                int bottom = h15;
                outRect.set(left, 0, right, bottom);
            }
        };
    }

    /**
     * 添加到列表
     */
    public void respListData(ServiceAllianceRespVo resp) {
        // Except for an outdated load-more page, endPage runs first so the refresh or load-more
        // indicator always stops, even on a null response. A null response keeps the current items.
        BaseAdapter adapter = mBaseAdapter;
        if (mLoadingMore) {
            // The flag is cleared before the check, so a re-sent refresh is handled as an ordinary
            // reply when it returns.
            mLoadingMore = false;
            if (mRefreshPending) {
                // A refresh was asked for meanwhile; this page is outdated, so send the refresh now.
                mRefreshPending = false;
                appointer.getServiceAlliance(mSearch, mPage, mPageSize);
                // Returning skips endPage, so the indicator keeps running until the re-sent
                // refresh is answered.
                return;
            }
        }
        mRefreshRecyclerView.endPage();
        if (resp == null) {
            return;
        }
        List<ServiceAllianceVo> list = resp.list;
        // A null list on page 1 returns without touching the items or the footer; on later pages
        // it counts as zero items.
        if (list == null && mPage == 1) {
            return;
        }

        int length;
        if (list == null) {
            length = 0;
        } else {
            length = list.size();
        }
        // Page 1 replaces the data and later pages append: with mPageSize 30, page 1 with 30 items
        // calls showNextMore(1), while page 2 with 12 items appends them and calls showNoMore.
        if (mPage == 1) {
            adapter.setData(list);
        } else if (list != null) {
            adapter.addItems(list);
        }
        // Any count other than mPageSize, including zero, ends paging.
        if (length != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Shows its own empty layout and text in mMultipleStatusView; nothing is shown when that view
     * has not been set yet.
     */
    @Override
    public void visibleEmpty() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView tv_Empty = Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            tv_Empty.setText("Currently don't have any information of the places");
        }
    }
}
