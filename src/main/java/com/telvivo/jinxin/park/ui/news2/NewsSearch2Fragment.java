/*
 * Lets the user type a news search and keeps a history of past queries shown as tappable chips. A
 * query from the search button or the keyboard goes through actionSearch, which rejects empty
 * text, hides the keyboard, records the query and opens the result page. History is read from
 * AccountUtil under key type in loadData, kept in mHistoryData, and written back in onDestroy only
 * when not empty. Clearing writes an empty record at once. Tapping a chip fills the box and opens
 * results without touching the history.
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
 * 搜索
 */
public class NewsSearch2Fragment extends ParkBaseFragment {
    /**
     * Adapter for the history chips; setHistoryData and cleanHistoryData push data to it.
     */
    private BaseAdapter mHistoryBaseAdapter;
    /**
     * Most recent query first, at most 15 entries after setHistoryData, no duplicates added; null
     * after clearing.
     */
    private List<String> mHistoryData;
    private RecyclerView rv_history;
    private TextView tv_clear;
    private LinearLayout ll_history;
    /**
     * Key for the stored search-record list, passed to every AccountUtil read and write here.
     */
    private int type = 2;
    private EditText et_search;

    public static NewsSearch2Fragment newInstance() {
        return new NewsSearch2Fragment();
    }

    //搜索栏
    protected void initTitleBar(View rootView) {
        //搜索按钮
        Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });

        //搜索输入框
        et_search = Views.find(rootView, R.id.et_search);
        //键盘的“回车”出现“搜索”，点击“搜索”
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // Hardware Enter counts only on ACTION_DOWN, so one press does not search twice;
                // returning actionSearch's result leaves the action unconsumed when the box is
                // empty.
                if (actionId == EditorInfo.IME_ACTION_SEND ||     //“发送”
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) ||   //“回车”
                        actionId == EditorInfo.IME_ACTION_SEARCH) {   //“搜索”
                    return actionSearch();
                } else {
                    return false;
                }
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
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                }
            }
        });
    }

    //点击搜索
    private boolean actionSearch() {
        // Empty input returns false, so nothing is recorded or opened.
        String search = et_search.getText().toString();
        if (TextUtils.isEmpty(search)) {
            return false;
        }
        // The keyboard is hidden before the result page opens.
        hideSoftKeyboard();
        beginSearch(search);
        return true;
    }

    //开始搜索
    private void beginSearch(String toString) {
        //添加搜索记录
        setHistoryData(toString);
        // Opens the result page with the raw query text.
        AppPageDispatch.beginNewsSearchResultActivity(getBaseActivity(), toString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only a non-empty history is saved; after cleanHistoryData the list is null, so the empty
        // record written there stays.
        if (mHistoryData == null || mHistoryData.size() == 0) {
        } else {
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }

        // The keyboard is hidden before the base teardown.
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_news_search, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // The title bar is set up first so et_search is assigned before any history chip can be
        // tapped.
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
        /** 获取搜索记录 */
        mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);
        // The stored history replaces any in-memory list, and the section shows only when it holds
        // entries.
        if (mHistoryData == null || mHistoryData.size() == 0) {
            showRecordView(false);
        } else {
            showRecordView(true);
            // The adapter receives the same list object that setHistoryData later mutates.
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }

    //显示搜索记录
    public void showRecordView(boolean bool) {
        if (bool) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    public void initAdapterHistory() {
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            /**
             * view type ，即 {@link View viewType} 应为从 0 开始逐个加 1
             */
            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, though every one inflates the same chip
                // layout.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each chip gets right and bottom spacing of height_8dp so chips in the flow
                // layout stay apart.
                int space = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, space, space);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;

                viewHolder = new BaseViewHolder(LayoutInflater.from(NewsSearch2Fragment.this.getContext()).inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ((TextView) holder.itemView).setText(item.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // A tapped chip fills the box and opens results directly, so the history
                        // order is left unchanged.
                        String search = getData(position).toString();
                        et_search.setText(search);
                        AppPageDispatch.beginNewsSearchResultActivity(getBaseActivity(), search);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);


                return viewHolder;
            }
        };
        rv_history.addItemDecoration(adapter.getItemDecoration());
        // FlowLayoutManager wraps the chips across lines.
        rv_history.setLayoutManager(new FlowLayoutManager());
        rv_history.setAdapter(adapter);
        rv_history.setHasFixedSize(true);
        mHistoryBaseAdapter = adapter;
    }

    public void setHistoryData(String text) {
        // Empty text is ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        } else {
            showRecordView(true);
            if (mHistoryData == null) {
                mHistoryData = new ArrayList<>();
            }
            // A query already in the list is not moved to the front.
            if (!mHistoryData.contains(text)) {
                mHistoryData.add(0, text);

                // Trims to 15 entries: with 15 stored, adding one gives 16, a is 1, and one
                // removal at index 15 drops the oldest.
                int a = mHistoryData.size() - 15;
                if (a > 0) {
                    for (int i = 0; i < a; i++) {
                        mHistoryData.remove(15);
                    }
                }
                mHistoryBaseAdapter.setData(mHistoryData);
            }
        }
    }

    public void cleanHistoryData() {
        // The stored record is overwritten with an empty string right away, not at onDestroy.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        // Nulling the list keeps onDestroy from saving it again.
        mHistoryData = null;
        mHistoryBaseAdapter.setData(null);
        showRecordView(false);
    }

}
