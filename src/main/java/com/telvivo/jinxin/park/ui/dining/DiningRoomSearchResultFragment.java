/*
 * Searches dining businesses and lists the results a page at a time, with a search box and a
 * cancel button above the list. The term comes first from the activity's "key_info" intent extra,
 * and later from the box through beginSearch, which stores it in mSearch. The list's refresh and
 * load-more actions both record the page in mPage and pass mSearch, mPage and mPageSize to the
 * appointer's searchBusiness. When respListData gets a page of results, it reads the same mPage to
 * choose between replacing and appending rows, so mPage must still hold the requested page when
 * the results arrive.
 */
package com.telvivo.jinxin.park.ui.dining;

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

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.MultipleStatusView;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.BusinessListRespVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DiningRoomSearchResultFragment extends ParkBaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Current search term; null when the intent carries no "key_info" extra, and an empty string
     * after the box is cleared.
     */
    private String mSearch;
    /**
     * Page most recently asked for by the refresh or load-more action; respListData treats 1 as a
     * fresh list.
     */
    private int mPage;
    private int totalCount;
    private RecyclerView mRecyclerView;
    private EditText et_search;
    /**
     * Rows requested per page; a reply with any other count ends paging in respListData.
     */
    private int mPageSize = 30;

    /**
     * Issues the searchBusiness requests for this fragment.
     */
    private  DiningRoomSearchResultAppointer appointer = new DiningRoomSearchResultAppointer(this);

    public static DiningRoomSearchResultFragment newInstance() {
        return new DiningRoomSearchResultFragment();
    }

    /**
     * Wires the search box and builds the list; initView calls it before anything else, so
     * mRefreshRecyclerView is set before beginSearch or loadData can use it.
     */
    protected void initTitleBar(View rootView) {
        Views.find(rootView, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box the button leaves the page. Otherwise it clears the text,
                // which makes afterTextChanged see an empty string and run beginSearch(""),
                // reloading the list without a filter.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        et_search = Views.find(rootView, R.id.et_search);
        // The term is restored here before the TextWatcher is added below, so this setText does
        // not trigger a search.
        if (null != mSearch) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");

                // Both IME actions count, and so does a hardware Enter key-down; event is null for
                // plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String s = et_search.getText().toString();
                    // Returning false for an empty box leaves the key to default handling and
                    // starts no search.
                    if (TextUtils.isEmpty(s)) {
                        return false;
                    } else {
                        beginSearch(s);
                        return true;
                    }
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
                // Only an emptied box searches on its own; typed text waits for the send or search
                // action.
                String search = et_search.getText().toString();

                // an emptied search box reloads the unfiltered list
                if (TextUtils.isEmpty((search))) {
                    beginSearch(search);
                }
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);

        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        getResources().getDimensionPixelSize(R.dimen.height_15dp);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before the request so respListData can tell a first page from
                // a later one.
                DiningRoomSearchResultFragment.this.mPage = page;
                appointer.searchBusiness(
                        mSearch,
                        mPage,
                        mPageSize
                );
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                DiningRoomSearchResultFragment.this.mPage = page;
                appointer.searchBusiness(
                        mSearch,
                        mPage,
                        mPageSize
                );
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Stores the term and then shows the refresh state; the keyboard is hidden 800 ms later by a
     * runnable posted on the list view.
     */
    private void beginSearch(String search) {
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        // mSearch has to be set before showSwipeRefresh, because the refresh action reads mSearch
        // when it builds the request.
        mSearch = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the starting term from the host activity's intent; it may be null.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        // The inflated layout is passed to the base class as the container, and the base class's
        // return value becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);

        // The retry button on the status view calls reloadData.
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
       // Refreshes with the current term, leaving mSearch and the keyboard as they are.
       mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Each row inflates item_dining_room_list. Only tv_yuding is registered for child clicks, so
     * onItemClick acts only on that view and opens the reservation page with the business's id and
     * name.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_dining_room_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        BusinessVo data = (BusinessVo) getData(position);

                        if(view.getId() == R.id.tv_yuding) {
                            AppPageDispatch.beginDiningRoomReserveActivity(getBaseActivity(), data.id, data.name);
                        }
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        BusinessVo vo = (BusinessVo)data;

                        ImageDisplayUtil.displayImage(vo.indexPicture, (ImageView)holder.getView(R.id.rimg));

                        holder.setText(R.id.tv_star, vo.platformPoint);
                        holder.setText(R.id.tv_name, vo.name);
                        holder.setText(R.id.tv_address, vo.address);
                        // Per-person price with a "/人" suffix, for example 50 becomes "50/人".
                        holder.setText(R.id.tv_cnt, vo.personPrice + "/人");
                    }

                });

                baseViewHolder.setItemChildViewClickListener(R.id.tv_yuding);

                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                getResources().getDimensionPixelSize(R.dimen.height_15dp);

                // Rows get no extra spacing.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Every position is its own view type, so RecyclerView only reuses a holder for
                // the same position.
                return position;
            }
        };
    }

    /**
     * endPage runs first, so the loading state ends even when the reply is null and nothing else
     * happens.
     */
    public void respListData(BusinessListRespVo listVo) {
        mRefreshRecyclerView.endPage();
        if (listVo == null) return;

        List<BusinessVo> list = listVo.list;

        // A first page without a list leaves the items already shown in place. On a later page it
        // counts as an empty page and ends paging.
        if (list == null && mPage == 1) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        list.size();

        // Page 1 replaces the adapter's data, and later pages append to it.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);

        }

        // With mPageSize 30, a full page of 30 calls showNextMore(mPage), while 12 rows, or an
        // empty later page, calls showNoMore.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void visibleEmpty() {
        dismissProgress();

        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView tvEmptyView = Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            tvEmptyView.setText("Currently don't have any information of the places");
        }
    }
}
