/*
 * Shows the alliance search box with a flow-wrapped list of past queries and passes each submitted
 * query to the result page. The search button and the keyboard both run actionSearch, which
 * ignores empty text, records the query with setHistoryData and then opens
 * AllianceSearchResultActivity. The history lives in mHistoryData: loadData fills it from
 * AccountUtil under the key in type, setHistoryData and cleanHistoryData change it, and onDestroy
 * writes it back. mHistoryBaseAdapter is created in initView and must exist before loadData or
 * setHistoryData run, because both push the list into it.
 */
package com.telvivo.jinxin.park.ui.alliance;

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

public class AllianceSearchFragment extends ParkBaseFragment {

    private LinearLayout ll_history;
    private TextView tv_clear;
    private RecyclerView rv_history;

    private EditText et_search;
    private BaseAdapter mHistoryBaseAdapter;
    /**
     * In-memory history; setHistoryData puts new queries at index 0 and trims to 15 entries, and
     * cleanHistoryData sets it back to null.
     */
    private List<String> mHistoryData;
    /**
     * Key for the stored search record list; loadData, onDestroy and cleanHistoryData all pass it,
     * so they read and write the same list only while they share this value.
     */
    private int type = 3;

    public static AllianceSearchFragment newInstance() {
        return new AllianceSearchFragment();
    }

    protected void initTitleBar(View rootView) {
        View tvSearch = Views.find(rootView, R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });
        et_search = Views.find(rootView, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // Accepts the send and search IME actions and a hardware Enter press; only
                // ACTION_DOWN counts, so one press does not search twice, and event can be null
                // for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Passing on actionSearch's result leaves the action unconsumed when the box
                    // is empty.
                    return actionSearch();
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
                if (TextUtils.isEmpty(search)) {
                }
            }
        });
    }

    /**
     * Empty text returns false, so nothing is recorded or opened; otherwise the keyboard is hidden
     * before leaving for the result page.
     */
    private boolean actionSearch() {
        String search = et_search.getText().toString();
        if (TextUtils.isEmpty(search)) {
            return false;
        }
        hideSoftKeyboard();
        beginSearch(search);
        return true;
    }

    private void beginSearch(String search) {
        // The query is recorded before the result activity starts, so a new query is already in
        // the list when the user comes back.
        setHistoryData(search);
        AppPageDispatch.beginAllianceSearchResultActivity(getBaseActivity(), search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only a non-empty list is saved; after cleanHistoryData the list is null, so the record
        // it overwrote is not written again.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            //每次退出的时候，保存
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }
        // The keyboard is hidden before the base class tears the fragment down.
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_alliance_search, container, false);
        // The inflated layout goes to the base class as the container argument, and the base
        // class's return value becomes the fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // initTitleBar runs first so et_search exists before any history item click writes into
        // it.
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
        // A null or empty stored list hides the history block; otherwise the block shows and the
        // adapter gets the list, which setHistoryData later edits in place.
        mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);
        if (mHistoryData != null && mHistoryData.size() != 0) {
            showRecordView(true);
            mHistoryBaseAdapter.setData(mHistoryData);
        } else {
            showRecordView(false);
        }
    }

    public void showRecordView(boolean show) {
        if (show) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    public void initAdapterHistory() {
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so RecyclerView only reuses a holder for
                // the same position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(AllianceSearchFragment.this.getContext()).inflate(R.layout.item_textview_search_history, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                ((TextView) holder.itemView).setText(o.toString());
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // A history tap fills the box and opens the results directly,
                                // without setHistoryData, so the history order stays as it is.
                                Object item = getData(position);
                                String search = item.toString();
                                et_search.setText(search);
                                AppPageDispatch.beginAllianceSearchResultActivity(getBaseActivity(), search);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each chip gets 8dp of space to its right and below, which separates chips inside
                // and between the rows FlowLayoutManager builds.
                int h8 = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, h8, h8);
            }
        };
        rv_history.addItemDecoration(adapter.getItemDecoration());

        // 流式布局管理器
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        rv_history.setLayoutManager(flowLayoutManager);
        rv_history.setAdapter(adapter);
        rv_history.setHasFixedSize(true);
        mHistoryBaseAdapter = adapter;
    }

    public void setHistoryData(String search) {
        if (TextUtils.isEmpty(search)) {
            return;
        }
        // The block is shown even when the query turns out to be a duplicate and nothing else
        // changes.
        showRecordView(true);
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        // A query already in the list stays where it is rather than moving to the front.
        if (mHistoryData.contains(search)) {
            return;
        }
        mHistoryData.add(0, search);
        int MAX_RECORD = 15;
        // Trims from the end: with 15 entries, adding a 16th gives removeNum 1, and remove(15)
        // drops the last entry; each removal shifts the next extra one into index 15.
        int removeNum = mHistoryData.size() - MAX_RECORD;
        if (removeNum > 0) {
            for (int i = 0; i < removeNum; i++) {
                mHistoryData.remove(MAX_RECORD);
            }
        }
        // The adapter is given the edited list again so the new entry and any trimming show.
        mHistoryBaseAdapter.setData(mHistoryData);

    }

    /**
     * 清除历史数据
     */
    public void cleanHistoryData() {
        // Overwrites the stored JSON for this type, then drops the in-memory list so onDestroy has
        // nothing to save.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(null);
        showRecordView(false);
    }


}
