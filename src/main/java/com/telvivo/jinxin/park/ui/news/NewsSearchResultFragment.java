/*
 * Shows news search results in a refreshable, pageable list with a search box. onCreate takes the
 * starting keyword from the activity intent, and initTitleBar prefills the box with it. A search,
 * whether from the keyboard action or from clearing the box, stores the keyword in mSearch and
 * starts a swipe refresh. The refresh and load-more actions record the page in mPage and ask the
 * appointer for that page. The appointer replies through respListData, which uses mSearch and
 * mPage to replace or append rows and to decide whether more pages may exist.
 */
package com.telvivo.jinxin.park.ui.news;

import android.content.res.Resources;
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

public class NewsSearchResultFragment extends ParkBaseFragment {

    /**
     * This is the keyword the requests use. It starts from the intent extra, may be null, is
     * replaced by beginSearch, and is read by each request and by the result summary.
     */
    private String mSearch;
    private NewsSearchResultAppointer appointer = new NewsSearchResultAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * This is the page of the last request. respListData reads it to choose between replacing and
     * appending, so each reply is interpreted against the most recently requested page.
     */
    private int mPage;
    /**
     * A reply holding exactly this many items means another page may exist; any other count ends
     * paging.
     */
    private int mPageSize = 30;

    public static NewsSearchResultFragment newInstance() {
        NewsSearchResultFragment fragment = new NewsSearchResultFragment();
        return fragment;
    }

    private TextView tv_breaf;
    private EditText et_search;

    protected void initTitleBar(View rootView) {
        Views.find(rootView, R.id.tv_back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });

        // With an empty box, cancel leaves the screen. Otherwise it clears the text, and the text
        // watcher below then runs a search with an empty keyword.
        Views.find(rootView, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        tv_breaf = Views.find(rootView, R.id.tv_breaf);
        et_search = Views.find(rootView, R.id.et_search);
        // mSearch was already set in onCreate, which runs before the view is built, so the box
        // opens with the incoming keyword and the cursor at its end.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // This accepts the send or search IME actions, or an Enter key-down. With empty
                // text it returns false so the event is not consumed and no search runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String obj = et_search.getText().toString();
                    if (TextUtils.isEmpty(obj)) return false;
                    beginSearch(obj);
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String obj = et_search.getText().toString();
                // Only a box that becomes empty triggers a search on its own. Non-empty text waits
                // for the keyboard action.
                if (TextUtils.isEmpty(obj)) {
                    beginSearch(obj);
                }
            }
        });

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        final Resources res = getResources();

        int padding_15 = res.getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setBackgroundResource(R.color.white);
        // Both refresh and load-more store the page supplied by RefreshRecyclerView before
        // requesting it, so respListData later sees the matching page.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getNewsMore(mSearch, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getNewsMore(mSearch, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void beginSearch(String obj) {
        // The keyboard is hidden after an 800 ms delay rather than immediately.
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        // The keyword is stored before the refresh starts, so the request issued by the refresh
        // action reads the new value.
        mSearch = obj;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is null when the extra is absent; the box then stays empty and requests carry
        // a null keyword.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup content = (ViewGroup) inflater.inflate(
                R.layout.fragment_news_search_result, container, false);
        // The freshly inflated layout is passed to the base class as the container argument.
        return super.onCreateView(inflater, content, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        //初始化加载等状态页面
        mMultipleStatusView = (MultipleStatusView) rootView.findViewById(R.id.multiple_status_view2);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData(view);
            }
        });
    }

    @Override
    public void loadData() {
        // Initial loading takes the same path as a search: it shows the swipe refresh, whose
        // action fetches the page.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each row inflates the news item layout. A click looks up the NewsVo at that
                // adapter position and opens its detail screen by id.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(
                        R.layout.item_activity_news_list_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        NewsVo data = (NewsVo) getData(position);
                        AppPageDispatch.beginNewsDetailActivity(getBaseActivity(), data.id);
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        NewsVo vo = (NewsVo) data;
                        ImageDisplayUtil.displayImage(vo.picture, (ImageView) holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, vo.title);
                        holder.setText(R.id.tv_time, vo.createTime);
                        // The per-row brief view is always hidden in search results.
                        holder.getView(R.id.tv_breaf).setVisibility(View.GONE);
                        holder.setText(R.id.tv_zan, vo.likeCnt + "点赞");
                        holder.setText(R.id.tv_pin, vo.commentCnt + "评论");
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                final Resources res = NewsSearchResultFragment.this.getResources();
                int px = res.getDimensionPixelSize(R.dimen.height_15dp);
                // Every item gets zero offsets, so the decoration adds no spacing.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    public void respListData(NewsMoreVo listVo) {
        // endPage runs before any check, so the paging indicator is closed even on a null reply.
        mRefreshRecyclerView.endPage();
        if (listVo == null) return;
        List<NewsVo> list = listVo.list;
        // A missing list on the first page returns early and keeps the previous rows and summary.
        if (list == null && mPage == 1) return;
        int size = list == null ? 0 : list.size();
        // Page 1 replaces the adapter data and refreshes the summary; later pages append.
        if (mPage == 1) {
            setSearchBreaf(listVo.totalCount);
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // For example, page 1 returning 30 items calls showNextMore(1), and page 2 returning 12
        // items appends them and calls showNoMore.
        if (size != mPageSize) { //如果返回少于默认查询,则说明没有下一页
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void setSearchBreaf(int totalCount) {
        // With an empty or null keyword the summary is hidden; otherwise it shows the total count
        // and the keyword.
        if (TextUtils.isEmpty(mSearch)) {
            tv_breaf.setVisibility(View.GONE);
            return;
        }
        tv_breaf.setVisibility(View.VISIBLE);
        tv_breaf.setText("搜索到" + totalCount + "条”" + mSearch + "“相关的资讯");
    }

    @Override
    public void visibleEmpty() {
        // The progress indicator is closed first, then the status view switches to the empty
        // layout and its text is set.
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView tv_empty = Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            tv_empty.setText("Currently don't have any information of the places");
        }
    }


}
