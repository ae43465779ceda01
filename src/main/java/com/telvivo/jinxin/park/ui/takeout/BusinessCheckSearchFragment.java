/*
 * Search entry screen: a keyword from the button or keyboard is added to a history list and the
 * result screen is opened with it. loadData reads the history from AccountUtil under key type 8
 * and shows it as flow-laid chips. setHistoryData edits the list in memory, keeping at most 15
 * entries with the newest first. onDestroy writes the list back only when it is non-empty, while
 * cleanHistoryData erases the stored value at once. Tapping a chip fills the box and opens results
 * without changing the history order.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.FlowLayoutManager;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 搜索
 */

public class BusinessCheckSearchFragment extends ParkBaseFragment {

    public static BusinessCheckSearchFragment newInstance() {
        return new BusinessCheckSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        // After cleanHistoryData mHistoryData is null, so nothing is written and the erased stored
        // value stays erased.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_takeout_search, container, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }


    protected void initTitleBar(View rootView) {

        // The button and the keyboard action share actionSearch, so both ignore empty text.
        Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               actionSearch();
            }
        });

        et_search = Views.find(rootView, R.id.et_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                  // Returns false for empty text, so the keyboard's default handling still runs.
                  return   actionSearch();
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
                TextUtils.isEmpty(comment);

            }
        });
    }

    private boolean actionSearch() {
        // Returns whether a search was started; the editor listener passes this on as its handled
        // flag.
        String comment = et_search.getText().toString();
        if (TextUtils.isEmpty(comment)) {
           return false;
        }
        hideSoftKeyboard();
        beginSearch(comment);
        return true;
    }

    private void beginSearch(String comment) {
        setHistoryData(comment);
        AppPageDispatch.beginBusinessCheckSearchResultActivity(getBaseActivity(),comment);
    }

    private EditText et_search;
    private BaseAdapter mHistoryBaseAdapter;
    private RecyclerView rv_history;
    /**
     * Key for this screen's history in AccountUtil; load, save and clear must all use the same
     * value.
     */
    private int type = 8;

    private LinearLayout ll_history;
    private List<String> mHistoryData;
    private TextView tv_clear;

    @Override
    protected void initView(View rootView) {
        // initTitleBar must run first to assign et_search; rv_history must be found before
        // initAdapterHistory uses it.
        initTitleBar(rootView);
        tv_clear = Views.find(rootView, R.id.tv_clear);
        ll_history = Views.find(rootView, R.id.ll_history);
        rv_history = Views.find(rootView, R.id.rv_history);
        initAdapterHistory();

        Views.find(rootView, R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistoryData();

            }
        });

    }


    @Override
    public void loadData() {
        // This list is the one setHistoryData later edits in place and the one passed to the
        // adapter.
        mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);
        if (mHistoryData != null && mHistoryData.size() != 0) {
            showRecordView(true);
            mHistoryBaseAdapter.setData(mHistoryData);
        } else {
            showRecordView(false);
        }

    }


    public void showRecordView(boolean isShow) {
        if (isShow) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }

    }

    public void initAdapterHistory() {
        BaseAdapter mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Each chip gets 8dp on its right and bottom to space the flow rows.
                outRect.set(0, 0, space, space);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // The item layout's root view is the TextView itself.
                        TextView textView = (TextView) holder.itemView;
                        String comment = data.toString();
                        textView.setText(comment);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        Object data = getData(position);
                        String comment = data.toString();
                        // A chip tap skips setHistoryData, so the keyword keeps its place in the
                        // history.
                        et_search.setText(comment);
                        AppPageDispatch.beginBusinessCheckSearchResultActivity(getBaseActivity(),comment);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();

        rv_history.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_history.setLayoutManager(flowLayoutManager);
        rv_history.setAdapter(mBaseAdapter);
        rv_history.setHasFixedSize(true);
        mHistoryBaseAdapter = mBaseAdapter;

    }


    /**
     * Empty keywords are ignored; a repeated keyword keeps its old position, and a new one goes to
     * the front. With 15 entries, adding one gives 16, so size is 1 and index 15, the oldest, is
     * removed.
     */
    public void setHistoryData(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        showRecordView(true);
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        if (!mHistoryData.contains(comment)) {
            mHistoryData.add(0, comment);
            int size = mHistoryData.size() - 15;
            if (size > 0) {
                // Removing index 15 each time drops entries from the tail until 15 remain.
                for (int i = 0; i < size; i++) {
                    mHistoryData.remove(15);
                }
            }
            // The adapter is refreshed only when the list actually changed.
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }


    public void cleanHistoryData() {
        // Storage is emptied now rather than in onDestroy, and the null list stops onDestroy from
        // writing it back.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(null);
        showRecordView(false);
    }

}
