/*
 * Shows a paged list of pickup check records for the current keyword, with a search box, a QR-code
 * scan button and a link to a separate search screen. The keyboard action, the search button and
 * clearing the box store the keyword in mSearch and call showSwipeRefresh, as loadData does. The
 * appointer is queried only from the refresh and load-more actions, which record the page in
 * mPage. respListData then replaces the list on page 1 and appends on later pages. A scanned code
 * returns through onActivityResult with request code 100 and opens the detail screen.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Activity;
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

public class BusinessCheckRecordFragment extends ParkBaseFragment {
    /**
     * Built at field initialisation with this fragment, so replies come back to respListData on
     * this instance.
     */
    private BusinessCheckRecordAppointer appointer = new BusinessCheckRecordAppointer(this);

    public static BusinessCheckRecordFragment newInstance() {
        return new BusinessCheckRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_business_check_record, container, false);
        // The inflated layout is handed to the base class as its container rather than the one
        // passed in.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        // mMultipleStatusView is a base-class field; its retry button goes through reloadData.
        mMultipleStatusView = rootView.findViewById(R.id.multiple_status_view2);
        mMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData(view);
            }
        });
    }

    @Override
    public void loadData() {

        // Relies on mRefreshRecyclerView, which initTitleBar assigns during initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    protected void initTitleBar(View rootView) {

        Views.find(rootView, R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With text present the first tap only clears it, which runs afterTextChanged and
                // an empty search that resets the list; a tap on an empty box leaves the screen.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    getBaseActivity().onBackPressed();
                } else {
                    et_search.setText("");
                }
                hideSoftKeyboard();
            }
        });

        et_search = Views.find(rootView, R.id.et_search);
        // mSearch is null until a search has run, so a fresh fragment shows an empty box; the text
        // watcher is attached later, so restoring text here does not start a search.
        if (mSearch != null) {
            et_search.setText(mSearch);
            et_search.setSelection(mSearch.length());
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // With empty text this returns false, so the keyboard's default handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String comment = et_search.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    beginSearch(comment);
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
                String comment = et_search.getText().toString();
                // Only an emptied box searches on its own, which brings back the unfiltered list;
                // typed text waits for the keyboard action or the search button.
                if (TextUtils.isEmpty(comment)) {
                    beginSearch(comment);
                }

            }
        });

        Views.find(rootView, R.id.tv_search_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = et_search.getText().toString();
                // Unlike the keyboard action, this button searches even with empty text.
                beginSearch(comment);
            }
        });

        Views.find(rootView, R.id.tv_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 must match the check in onActivityResult.
                AppPageDispatch.beginQrCodeScanActivity(BusinessCheckRecordFragment.this, 100);
            }
        });

        Views.find(rootView, R.id.ll_search_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginBusinessCheckSearchActivity(getBaseActivity());
            }
        });


        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // The padding has no bottom edge, and setClipToPadding(false) lets items scroll under the
        // top and side padding.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.height_15dp);
        mRecyclerView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, 0);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                // mPage must be set before the request because respListData reads it to choose
                // between replacing and appending; the second argument is always 0 here.
                mPage = page;
                appointer.user_businessCheckList(mSearch,0, mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Same request as refresh; only the page number from the list differs.
                mPage = page;
                appointer.user_businessCheckList(mSearch,0, mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void beginSearch(String comment) {
        // The keyboard is hidden 800 ms later on the list's handler, not at once.
        mRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 800);
        // Stored before the refresh so the refresh action sends the new keyword.
        mSearch = comment;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private String mSearch;
    private int mPage;
    private int totalCount;
    /**
     * respListData compares each page's size with this to decide whether more pages exist.
     */
    private int mPageSize = 30;
    private EditText et_search;

    public void initAdapter() {
        // Items are BusinessCheckVo objects from respListData, cast back in bind and onItemClick.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every item, the last included, gets a 15dp gap below it.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are never reused between
                // positions.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_business_check_record_pad, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        BusinessCheckVo businessCheckRecord = (BusinessCheckVo)data;

                        holder.setText(R.id.tv_time, businessCheckRecord.pickTime);
                        holder.setText(R.id.tv_code, businessCheckRecord.pickCode);
                        holder.setText(R.id.tv_order_no, businessCheckRecord.orderNo );
                        holder.setText(R.id.tv_name, businessCheckRecord.nickName );
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        BusinessCheckVo businessCheckRecord = (BusinessCheckVo) getData(position);
                        // Opens the same detail screen as a scanned QR code, keyed by the record's
                        // pickCode.
                        AppPageDispatch.beginBusinessCheckInfoActivity(getBaseActivity(), businessCheckRecord.pickCode);
                    }

                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_yuding);
                return baseViewHolder;
            }
        };
    }

    public void respListData(BusinessCheckListVo listBeanResp) {
        // Called before the null checks so the list ends its loading state even when the reply is
        // null or has no list.
        mRefreshRecyclerView.endPage();
        if (listBeanResp == null) {
            return;
        }
        List<BusinessCheckVo> list = listBeanResp.list;
        if (list == null) {
            return;
        }
        int dataSize = list.size();
        // Page 1 is a refresh and replaces the data; any other page is appended.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // With mPageSize 30, a page-2 reply of 12 items is appended and showNoMore is shown; 30
        // items give showNextMore(2). A total of exactly 60 needs a third, empty page before
        // showNoMore.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's text is read from the "content" extra; an empty value shows a toast
        // instead of opening details.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String qrcode = bundle.getString("content");
            if (TextUtils.isEmpty(qrcode)) {
                showToast("无效二维码");
                return;
            }
            AppPageDispatch.beginBusinessCheckInfoActivity(getBaseActivity(), qrcode);
        }
    }

    @Override
    public void visibleEmpty() {
        dismissProgress();
        if (mMultipleStatusView != null) {
            mMultipleStatusView.showEmpty(R.layout.msv_layout_empty_stations, MultipleStatusView.DEFAULT_LAYOUT_PARAMS);
            TextView textView = (TextView) Views.find(mMultipleStatusView.getEmptyView(), R.id.empty_view_tv);
            textView.setText("Currently don't have any information of the places");
        }

    }


}
