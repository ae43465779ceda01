/*
 * Runs the news search entry screen: a search box that opens the result screen, and a flow of
 * recent search terms. When data loads, the terms are read from AccountUtil under record type 2.
 * New searches are added to the in-memory list, which is written back only when the fragment is
 * destroyed and only if it is not empty. Clearing writes to the store at once and drops the list.
 * Tapping a recent term fills the box and opens the results directly, without reordering the
 * history.
 */
package com.telvivo.jinxin.park.ui.news;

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

public class NewsSearchFragment extends ParkBaseFragment {
    private BaseAdapter mHistoryBaseAdapter;
    private TextView tv_clear;
    private LinearLayout ll_history;
    private RecyclerView rv_history;
    private EditText et_search;
    private List<String> mHistoryData;//历史搜索数据

    public static NewsSearchFragment newInstance() {
        return new NewsSearchFragment();
    }

    /**
     * The record type passed to every AccountUtil read and write here, so all of them use the same
     * stored list.
     */
    private int type = 2;

    protected void initTitleBar(View view) {
        Views.find(view, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });
        et_search = Views.find(view, R.id.et_search);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // A search fires on the keyboard's search or send action, or on the Enter key's
                // down event. The up event is not matched, so one key press searches once.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        actionId == EditorInfo.IME_ACTION_SEND) {

                    // Returning actionSearch's result means empty input returns false, which
                    // leaves the event unconsumed.
                    return actionSearch();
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
                boolean empty = TextUtils.isEmpty(et_search.getText().toString());
            }
        });

    }

    private boolean actionSearch() {
        String input = et_search.getText().toString();
        // Empty input does nothing: the keyboard stays, no history entry is added and no screen
        // opens.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        hideSoftKeyboard();
        beginSearch(input);
        return true;
    }

    private void beginSearch(String s) {
        setHistoryData(s);
        AppPageDispatch.beginNewsSearchResultActivity(getBaseActivity(), s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // A null or empty list is not written, so a cleared history stays as cleanHistoryData
        // stored it unless new searches were made afterwards.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }
        hideSoftKeyboard();
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_news_search, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        tv_clear = Views.find(view, R.id.tv_clear);
        ll_history = Views.find(view, R.id.ll_history);
        rv_history = Views.find(view, R.id.rv_history);
        initAdapterHistory();
        Views.find(view, R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistoryData();
            }
        });

    }

    @Override
    public void loadData() {
        List<String> searchRecordList = AccountUtil.getInstance().getSearchRecordList(type);
        mHistoryData = searchRecordList;
        // With no stored terms, the whole history block is hidden and the adapter is left as it
        // is.
        if (mHistoryData == null || mHistoryData.size() == 0) {
            showRecordView(false);
        } else {
            showRecordView(true);
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }

    /**
     * 是否显示历史搜索以及清除
     *
     * @param show
     */
    public void showRecordView(boolean show) {
        if (show) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    public void initAdapterHistory() {
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ((TextView) holder.itemView).setText(data.toString());
                    }


                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Unlike a typed search, this does not call setHistoryData, so the term
                        // keeps its place in the list.
                        String item = getData(position).toString();
                        et_search.setText(item);
                        AppPageDispatch.beginNewsSearchResultActivity(getBaseActivity(), item);

                    }

                });
                //设置子项点击事件
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each tag gets right and bottom spacing of height_8dp, which separates tags
                // within a row and between the wrapped rows of the flow layout.
                int space = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, space, space);

            }


            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };

        rv_history.addItemDecoration(adapter.getItemDecoration());
        rv_history.setLayoutManager(new FlowLayoutManager());
        rv_history.setAdapter(adapter);
        rv_history.setHasFixedSize(true);
        mHistoryBaseAdapter = adapter;
    }

    public void setHistoryData(String search) {
        // Empty terms are rejected. Past this point showRecordView runs even when the term is a
        // duplicate.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        showRecordView(true);
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        // An existing term is ignored entirely: it is not moved to the front and the adapter is
        // not refreshed.
        if (!mHistoryData.contains(search)) {
            mHistoryData.add(0, search);


            // Caps the list at 15 entries by removing from index 15 once for each extra entry. For
            // example, 15 stored terms plus a new one give 16, so the overflow is 1 and the oldest
            // term at the end is removed.
            int overflow = mHistoryData.size() - 15;
            if (overflow > 0) {
                for (int i = 0; i < overflow; i++) {
                    mHistoryData.remove(15);
                }
            }
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }

    public void cleanHistoryData() {
        // Writes to the store at once rather than waiting for onDestroy, which skips writing once
        // mHistoryData is null.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(null);
        showRecordView(false);
    }

}
