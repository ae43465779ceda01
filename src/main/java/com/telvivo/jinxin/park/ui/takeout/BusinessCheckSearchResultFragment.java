/*
 * Shows a paged, searchable list of business check records and opens a record's detail page when a
 * row is tapped. onCreate reads the starting search text from the host activity's intent, and
 * initTitleBar later puts it in the search box, so onCreate must run first. Search actions from
 * the keyboard, and clearing the box, go through beginSearch, which stores the text in mSearch and
 * calls showSwipeRefresh on the list. The list's refresh and load-more actions record the page in
 * mPage and ask the appointer for that page with mSearch. respListData then uses mPage to decide
 * whether to replace or append rows and whether more pages exist.
 */
package com.telvivo.jinxin.park.ui.takeout;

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
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckListVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

import java.util.List;

public class BusinessCheckSearchResultFragment extends ParkBaseFragment{

    public static BusinessCheckSearchResultFragment newInstance() {

        return new BusinessCheckSearchResultFragment();
    }
    /**
     * The appointer is created when the field is initialised and is given this fragment.
     */
    private BusinessCheckSearchResultAppointer appointer = new BusinessCheckSearchResultAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The page number handed over by the list's refresh or load-more action. respListData treats 1
     * as the first page.
     */
    private int mPage;
    /**
     * A page holding exactly this many rows (30) counts as full, so another page may follow.
     */
    private int mPageSize = 30;
    /**
     * Set from the intent extra in onCreate and replaced by each beginSearch call. It is null when
     * the extra is absent.
     */
    private String mSearch;
    private EditText et_search ;

    @Override
    protected void initView(View contentView) {
        initTitleBar(contentView);
        // Assigns the inherited status view, so visibleEmpty can later show the empty layout in
        // it.
        mMultipleStatusView = contentView.findViewById(R.id.multiple_status_view2);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData(view);
            }
        });
    }


    protected void initTitleBar(View contentView) {
        Views.find(contentView, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box leaves the page. Otherwise the box is cleared, which fires
                // afterTextChanged with empty text and so starts an empty search.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });

        et_search = Views.find(contentView, R.id.et_search);
        // onCreate has already run, so the intent text fills the box and the cursor goes to its
        // end. The text watcher is attached further down, so filling the box here starts no
        // search.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // Search, send or Enter starts a search. An empty box returns false, so the
                // editor keeps its default handling and nothing is fetched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String search = et_search.getText().toString();

                    if (TextUtils.isEmpty(search)) {
                        return false;
                    } else {
                        beginSearch(search);
                    }
                    // Returning true consumes the action, so the editor does nothing more with it.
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
                String search = et_search.getText().toString();
                // Only an emptied box searches by itself, with an empty string. Non-empty text
                // waits for a search, send or Enter action.
                if (TextUtils.isEmpty(search)) {
                    beginSearch(search);
                }
            }
        });


        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipping off and 15dp padding on the top and sides, rows can scroll through the
        // padded area.
        mRecyclerView.setClipToPadding(false);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(dimensionPixelSize,dimensionPixelSize,dimensionPixelSize,0);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage is stored before the request, so respListData can tell a first page from a
                // later one.
                mPage = page;

                appointer.user_businessCheckList( mSearch,0,mPage , mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Same request as refresh; only the page number given by the list differs.
                appointer.user_businessCheckList( mSearch,0,mPage , mPageSize);
            }
        });


        // The adapter must exist before it is set and before its item decoration is requested.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void beginSearch(String search) {
        // The keyboard is hidden 800ms after the call, posted on the list view. The text is stored
        // before the refresh starts, so the request uses it.
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        this.mSearch = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "key_info" extra from the hosting activity's intent. It is null if the extra
        // was not put.
        mSearch = getBaseActivity().getIntent().getStringExtra("key_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search_result_list, container, false);
        // The inflated layout is passed to the base class in place of the container, and the base
        // class's view is returned.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }



    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void initAdapter() {
        // Each row binds the pick time, pick code, order number and nick name of a
        // BusinessCheckVo. A tap opens the detail page with that row's pick code.
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_business_check_record_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        BusinessCheckVo vo = (BusinessCheckVo) data;

                        holder.setText(R.id.tv_time,vo.pickTime);
                        holder.setText(R.id.tv_code,vo.pickCode);
                        holder.setText(R.id.tv_order_no,vo.orderNo);
                        holder.setText(R.id.tv_name,vo.nickName);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        BusinessCheckVo vo = (BusinessCheckVo) getData(position);



                        AppPageDispatch.beginBusinessCheckInfoActivity(getBaseActivity(),vo.pickCode);
                    }
                });
                // Registers a child click listener on the tv_yuding view inside each row.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_yuding);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Both branches give every row, the first included, a 15dp gap below it.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0){
                    outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
                    return;
                }
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type. getViewHolder does not read viewType
                // and always inflates the same row layout.
                return position;
            }
        };
    }

    public void respListData(BusinessCheckListVo businessCheckListVo) {
        // endPage runs before any early return, so the loading state ends even when the response
        // is null.
        mRefreshRecyclerView.endPage();
        if (businessCheckListVo == null) {
            return;
        }

        List<BusinessCheckVo> list = businessCheckListVo.list;

        // A null list on the first page keeps the rows already shown and leaves the paging state
        // as it is.
        if (list == null && mPage == 1) {
            return ;
        }

        // Example: page 1 with 30 rows replaces the data and calls showNextMore(1). Page 2 with 12
        // rows is appended and calls showNoMore.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        if (list == null || list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void visibleEmpty() {
        dismissProgress();
        // The status view is assigned in initView, so it can be null if this runs before the view
        // exists.
        if (mMultipleStatusView != null) {

            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView emptyTextView2 = Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            emptyTextView2.setText("Currently don't have any information of the places");
        }
    }
}
