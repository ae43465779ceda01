/*
 * Shows a searchable, paged list of news items and opens an item's detail page when its title is
 * tapped. The keyword starts from the host activity's intent extra "key_name" and is replaced when
 * the user submits a search or clears the field. Pull-to-refresh and load-more both store the page
 * number in mPage and request that page through appointer with the current keyword and page size.
 * respListData takes a NewsMoreVo page: page 1 replaces the list and updates the result summary,
 * later pages append. A page shorter than mPageSize marks the end of the results.
 */
package com.telvivo.jinxin.park.ui.news2;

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
import com.telvivo.jinxin.park.model.network.resp.NewsMoreVo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 资讯搜索
 */

public class NewsSearchResult2Fragment extends ParkBaseFragment {
    /**
     * Receives this fragment and sends each page request; the reply is handed to respListData.
     */
    private NewsSearchResult2Appointer appointer = new NewsSearchResult2Appointer(this);

    private BaseAdapter                       mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView              mRecyclerView;
    /**
     * Set by the refresh and load-more actions before each request, so respListData can tell a
     * first page (1) from a later one.
     */
    private int                       mPage;
    /**
     * Also the end-of-results test: a returned page with fewer than 30 items stops further
     * loading.
     */
    private int                       mPageSize = 30;
    /**
     * Keyword sent with every request; null until onCreate reads the intent, and an empty string
     * after the field is cleared.
     */
    private String                    mSearch;
    private int                       totalCount;

    public static NewsSearchResult2Fragment newInstance() {
        NewsSearchResult2Fragment fragment = new NewsSearchResult2Fragment();
        return fragment;
    }

    private EditText et_search;
    private TextView tv_breaf;

    protected void initTitleBar(View view) {
        Views.find(view, R.id.tv_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        Views.find(view, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present, cancel only clears the field, which fires the TextWatcher
                // below and starts a search with the empty keyword; a second tap on the empty
                // field leaves the screen.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        tv_breaf = (TextView) Views.find(view, R.id.tv_breaf);
        et_search = (EditText) Views.find(view, R.id.et_search);
        // Runs before the TextWatcher is attached, so restoring the keyword does not start a
        // search; the cursor is put at the end of the text.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);

                // Accepts the IME send or search action, or a hardware Enter key-down. An empty
                // keyword returns false, so the event is not consumed and no search runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_search.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        return false;
                    }
                    beginSearch(keyword);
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
                String keyword = et_search.getText().toString();
                // Typing never searches by itself; only a field that has become empty triggers a
                // search, which reloads with the empty keyword.
                if (TextUtils.isEmpty(keyword)) {
                    beginSearch(keyword);
                }
            }
        });

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        int paddingSideDim = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setBackgroundResource(R.color.white);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The widget supplies the page number, normally 1 for a refresh.
                mPage = page;
                appointer.getNewsMore(mSearch, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Same request as refresh; only the page supplied by the widget differs.
                mPage = page;
                appointer.getNewsMore(mSearch, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void beginSearch(final String keyword) {
        // The keyboard is hidden 800 ms later, posted on the list view, not at once.
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        // mSearch is updated before the refresh indicator starts, so any request made from the
        // refresh action uses the new keyword.
        mSearch = keyword;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null when the intent lacks the extra; initTitleBar then leaves the field blank.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_news_search_result, container, false);


        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View root) {
        initTitleBar(root);

        // mMultipleStatusView is inherited from the base fragment; its retry button calls
        // reloadData.
        mMultipleStatusView = (MultipleStatusView) root.findViewById(R.id.multiple_status_view2);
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
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_activity_news_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every item in the list must be a NewsVo, or this cast throws.
                        NewsVo vo = ((NewsVo) data);
                        ImageDisplayUtil.displayImage(vo.picture, (ImageView) holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, vo.title);
                        holder.setText(R.id.tv_time, vo.createTime);
                        // The row's summary text is always hidden in this list.
                        holder.getView(R.id.tv_breaf).setVisibility(View.GONE);
                        holder.setText(R.id.tv_zan, vo.likeCnt + "点赞");
                        holder.setText(R.id.tv_pin, vo.commentCnt + "评论");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Reached through the title only, since the title is the child view
                        // registered for clicks below.
                        NewsVo data = (NewsVo) getData(position);
                        AppPageDispatch.beginNewsDetailActivity(getBaseActivity(), data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int spaceRight = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // All offsets are zero, so the decoration adds no spacing between rows.
                outRect.set(
                        0,
                        0,
                        0,
                        0
                );
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so getViewHolder receives the position as
                // viewType and a holder is only reused for the same position.
                return position;
            }
        };
    }

    public void respListData(NewsMoreVo listVo) {
        // Ends the loading state first, so the indicator stops even when the reply is null or has
        // no list.
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<NewsVo> list = listVo.list;
        if (list == null) {
            return;
        }
        int size = list.size();
        // Example: page 1 with 30 items replaces the data, shows the total and calls
        // showNextMore(1); page 2 with 12 items is appended and, being under 30, calls showNoMore.
        if (mPage == 1) {
            setSearchBreaf(listVo.totalCount);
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

    public void setSearchBreaf(int totalCount) {
        // No summary is shown for an empty or null keyword, for example after the field is
        // cleared.
        if (TextUtils.isEmpty(mSearch)) {
            tv_breaf.setVisibility(View.GONE);
            return;
        }
        tv_breaf.setVisibility(View.VISIBLE);
        // The summary combines the server's totalCount with the current keyword, not with the
        // number of items loaded.
        tv_breaf.setText("搜索到" + totalCount + "条”" + mSearch + "“相关的资讯");
    }

    @Override
    public void visibleEmpty() {
        // Replaces the content with the empty-state layout and sets its message text.
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView tv = (TextView) Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            tv.setText("Currently don't have any information of the places");
        }
    }
}
