/*
 * Search entry screen that keeps a history of past queries. loadData reads the saved history for
 * record type 5 from AccountUtil and shows or hides the history panel. Submitting non-empty text,
 * by button or keyboard, first puts the query at the front of the history and then opens the
 * search result screen with it. Tapping a history item fills the box and opens the result screen
 * without changing the history. onDestroy saves a non-empty history, and the clear button wipes
 * both the stored record and the in-memory list.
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

public class TakeoutSearchFragment extends ParkBaseFragment {
    private RecyclerView rv_history;
    private BaseAdapter mHistoryBaseAdapter;
    private List<String> mHistoryData;
    private LinearLayout ll_history;
    private TextView tv_clear;
    /**
     * Key for this screen's search records; the same value is used to read, save and clear them
     * through AccountUtil.
     */
    private int type = 5;
    private EditText et_search;

    public static TakeoutSearchFragment newInstance() {
        return new TakeoutSearchFragment();
    }

    protected void initTitleBar(View root) {
        Views.find(root, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });
        et_search = Views.find(root, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                LogUtil.D("onEditorAction", i + "");
                // Same key handling as the search button; the result of actionSearch is returned,
                // so an empty box leaves the event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEARCH|| i == EditorInfo.IME_ACTION_SEND|| (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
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
                TextUtils.isEmpty(et_search.getText().toString());
            }
        });
    }

    /**
     * Returns true only when the box held text and a search was started; the keyboard is hidden
     * before navigating.
     */
    private boolean actionSearch() {
        String string = et_search.getText().toString();
        if (!TextUtils.isEmpty(string)) {
            hideSoftKeyboard();
            beginSearch(string);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The history is updated before the result screen opens, so the query is listed when the user
     * comes back.
     */
    private void beginSearch(String string) {
        setHistoryData(string);
        AppPageDispatch.beginTakeoutSearchResultActivity(getBaseActivity(), string);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Saves only a non-empty list; after cleanHistoryData the list is null, so nothing is
        // written and the stored record stays cleared.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_takeout_search, container, false);
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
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
        // mHistoryData becomes the list returned by AccountUtil; setHistoryData later edits that
        // same list in place.
        mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);
        if (mHistoryData == null || mHistoryData.size() == 0) {
            showRecordView(false);
        } else {
            showRecordView(true);
            mHistoryBaseAdapter.setData(mHistoryData);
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
        // Built in a local variable and stored in mHistoryBaseAdapter only after the RecyclerView
        // is fully set up.
        BaseAdapter mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(TakeoutSearchFragment.this.getContext()).inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        TextView itemView = (TextView) holder.itemView;
                        itemView.setText(item.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Reads the tapped entry's text, puts it in the box and opens the results
                        // for it.
                        String data = getData(position).toString();
                        et_search.setText(data);
                        AppPageDispatch.beginTakeoutSearchResultActivity(TakeoutSearchFragment.this.getBaseActivity(), data);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int height15 = TakeoutSearchFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Gives each history chip 8dp on its right and bottom as spacing in the flow
                // layout.
                outRect.set(0, 0, height15, height15);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        rv_history.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_history.setLayoutManager(new FlowLayoutManager());
        rv_history.setAdapter(mBaseAdapter);
        rv_history.setHasFixedSize(true);
        this.mHistoryBaseAdapter = mBaseAdapter;
    }

    /**
     * Ignores empty text; a query already in the list keeps its place, while a new one is inserted
     * at index 0 and the adapter is refreshed.
     */
    public void setHistoryData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        showRecordView(true);
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        if (!mHistoryData.contains(data)) {
            mHistoryData.add(0, data);
            // Keep at most 15 records, dropping the oldest
            int size = mHistoryData.size() - 15;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mHistoryData.remove(15);
                }
            }
            this.mHistoryBaseAdapter.setData(mHistoryData);
        }
    }

    public void cleanHistoryData() {
        // Writes an empty record for this type and drops the in-memory list, so the panel hides
        // and onDestroy has nothing to save.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        mHistoryData = null;
        this.mHistoryBaseAdapter.setData(mHistoryData);
        showRecordView(false);
    }
}
