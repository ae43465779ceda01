/*
 * Shows a paged list of companies that match a search keyword, with a search field and a cancel
 * button above the list. The keyword starts as the "key_info" extra on the hosting activity's
 * intent. It is replaced whenever beginSearch runs, which happens when the user submits or when
 * the field becomes empty. The list's refresh and load-more actions record the page and ask the
 * appointer for that page with the current mSearch and a fixed page size. Results reach
 * respListData, which replaces the rows for page 1, appends them for later pages, and tells the
 * list whether more pages remain.
 */
package com.telvivo.jinxin.park.ui.company;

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
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchResultFragment extends ParkBaseFragment{

    private CompanySearchResultAppointer appointer = new CompanySearchResultAppointer(this);

    private EditText et_search;
    private int totalCount;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number of the latest refresh or load-more request. respListData reads it to choose
     * between replacing and appending, so it must still match the page being answered.
     */
    private int mPage;
    /**
     * Page size sent with every request. A response with exactly this many items counts as a full
     * page and allows another load; any other count ends paging.
     */
    private int mPageSize = 30;
    /**
     * Keyword sent with every page request. It is seeded from the intent in onCreate, may be null,
     * and beginSearch replaces it.
     */
    private String mSearch;

    public static CompanySearchResultFragment newInstance() {
        CompanySearchResultFragment fragment = new CompanySearchResultFragment();
        return fragment;
    }

    /**
     * Builds the search bar and the list. It runs from initView, after onCreate, so mSearch
     * already holds the intent keyword used to prefill the field.
     */
    protected void initTitleBar(View rootView){
        Views.find(rootView,R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty field, cancel leaves the screen. Otherwise it only clears the
                // text, and the TextWatcher below then starts a search with an empty keyword.
                if(TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });
        et_search = (EditText) Views.find(rootView,R.id.et_search);
        // The prefill happens before the TextWatcher is attached, so setting the text here does
        // not start a search. The cursor is placed after the last character.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", ""+actionId);
                // Send, search, or the Enter key going down all count as submit. Empty text is
                // never submitted, and false lets the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEND||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = et_search.getText().toString();
                    if (!TextUtils.isEmpty(search)) {
                        beginSearch(search);
                        return true;
                    }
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
                // Only an emptied field searches immediately, with an empty keyword. Non-empty
                // edits wait until the user submits through the editor action.
                String search = et_search.getText().toString();
                if (TextUtils.isEmpty(search)) {
                    beginSearch(search);
                }
                    }
        });


        mRefreshRecyclerView = ((RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview));
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // The list is padded 15dp on the left, top and right but not the bottom. Turning off
        // clipToPadding lets rows scroll through the padded area.
        mRecyclerView.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(padding,padding,padding,0);
        // Refresh and load-more do the same thing: store the page number the widget supplies, then
        // request that page for the current keyword.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getCompanyList(mSearch,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getCompanyList(mSearch,mPage,mPageSize);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read on
        // the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Stores the new keyword and starts the swipe-refresh animation. mSearch is set before
     * showSwipeRefresh, so any request the refresh triggers carries the new keyword.
     */
    private void beginSearch(String search) {
        // The keyboard is hidden 800 ms later. The Runnable is posted on the list view, so it runs
        // on the main thread.
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        },800);

        mSearch = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Is null when the hosting activity's intent has no "key_info" extra, and then the search
        // field starts empty.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_company_search_result, container, false);
        // The inflated layout is passed to the base class as its container argument instead of
        // being returned directly.
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        // The retry button on the status view calls reloadData with the clicked view.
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
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * Each row casts its data to CompanyVo and shows its picture, name, industry name and
     * room/building name.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(CompanySearchResultFragment.this.getBaseActivity()).inflate(R.layout.item_company_line_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        CompanyVo item = (CompanyVo) data;
                        ImageDisplayUtil.displayImage(item.picture,(ImageView)holder.getView(R.id.img_pic));
                        holder.setText(R.id.tv_title,item.name);
                        holder.setText(R.id.tv_industry_name, item.industryName);
                        holder.setText(R.id.tv_room, item.roomBuildingName);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        // A tap opens the company home page using the id of the CompanyVo at the
                        // tapped position.
                        CompanyVo data = (CompanyVo) getData(position);
                        AppPageDispatch.beginCompanyHomePageActivity(CompanySearchResultFragment.this.getContext(),data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Giving every position its own view type means no two rows share a view type, so
                // holders are not recycled between positions.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int padding = CompanySearchResultFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Every row gets a 15dp gap below it and no other offset.
                outRect.set(0,0,0,padding);
            }
        };
    }


    /**
     * endPage runs first so the loading state ends even when the response is dropped. A null
     * response, or a null list on page 1, leaves the current rows as they are. On a later page a
     * null list counts as empty, so paging ends. For example, page 2 with 12 items appends them
     * and calls showNoMore, while 30 items calls showNextMore(2).
     */
    public void respListData(CompanyListVo listVo) {
        mRefreshRecyclerView.endPage();
        if (listVo == null) {
            return;
        }
        List<CompanyVo> list = listVo.list;
        if (list == null && mPage == 1) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        int dataSize = list.size();
        if (mPage == 1) {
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
    @Override
    public void visibleEmpty(){
        // Hides the progress indicator and, when the status view exists, shows the empty layout
        // with a fixed message.
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations,MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView textView = (TextView) Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            textView.setText("Currently don't have any information of the places");
        }
    }
}
