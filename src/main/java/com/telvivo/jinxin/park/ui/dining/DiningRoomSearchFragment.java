/*
 * Lets the user enter a restaurant keyword and keeps a list of past keywords. A search from the
 * button, the IME action or Enter adds the keyword to the in-memory history and opens the
 * search-result activity. Tapping a history chip fills the box and opens results without changing
 * the history. loadData reads the history from AccountUtil under record type 4 and shows it as
 * flowing chips. onDestroy writes it back only when it is non-empty, while clearing wipes the
 * stored record at once.
 */
package com.telvivo.jinxin.park.ui.dining;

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
 * 餐厅搜索
 */
public class DiningRoomSearchFragment extends ParkBaseFragment {

    public static DiningRoomSearchFragment newInstance() {
        DiningRoomSearchFragment fragment = new DiningRoomSearchFragment();
        return fragment;
    }

    /**
     * et_search is assigned inside this method, and the listeners only read it later, when they
     * fire.
     */
    protected void initTitleBar(View rootView) {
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
                // Search starts on the IME search or send action. It also starts when Enter is
                // pressed on a hardware keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning actionSearch's result leaves the editor action unconsumed when the
                    // box is empty.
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
     * An empty keyword does nothing and returns false. Otherwise the keyboard is hidden, the
     * keyword is recorded and the result screen opens.
     */
    private boolean actionSearch() {
        String keyword = et_search.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        hideSoftKeyboard();
        beginSearch(keyword);
        return true;
    }

    private void beginSearch(String keyword) {
        setHistoryData(keyword);
        AppPageDispatch.beginDiningRoomSearchResultActivity(getBaseActivity(), keyword);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // After cleanHistoryData the list is null, so nothing is written here and the cleared
        // record stays empty.
        if (mHistoryData != null && mHistoryData.size()!= 0) {
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_dining_room_search, container, false), savedInstanceState);
    }

    private LinearLayout ll_history;
    private RecyclerView rv_history;
    private TextView tv_clear;
    private EditText et_search;
    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        tv_clear= Views.find(rootView, R.id.tv_clear);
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

    //=============================基本数据
    private int type = 4;
    private List<String> mHistoryData;
    @Override
    public void loadData() {
        // A null or empty stored list hides the history panel. Otherwise the list goes to
        // mHistoryBaseAdapter, so initAdapterHistory must already have run.
        mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);
        if (mHistoryData == null || mHistoryData.size() == 0) {
            showRecordView(false);
        }else {
            showRecordView(true);
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }
    public void showRecordView(boolean value) {
        if (value) {
            ll_history.setVisibility(View.VISIBLE);
        }else {
            ll_history.setVisibility(View.GONE);
        }
    }
    private BaseAdapter mHistoryBaseAdapter;
    /**
     * Builds the adapter for the history chips. Each chip shows its item's toString, sits in a
     * FlowLayoutManager and is spaced by the item decoration below.
     */
    public void initAdapterHistory() {
        BaseAdapter<Object> objectBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(DiningRoomSearchFragment.this.getContext()).inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        TextView view = (TextView) holder.itemView;
                        view.setText(data.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The keyword is taken from the adapter's data at the tapped position.
                        // setHistoryData is not called, so the history order stays as it is.
                        String keyword = getData(position).toString();
                        et_search.setText(keyword);
                        AppPageDispatch.beginDiningRoomSearchResultActivity(getBaseActivity(), keyword);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = DiningRoomSearchFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Leaves a height_8dp gap to the right of and below each chip, and none on the
                // left or top.
                outRect.set(0, 0, space, space);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type.
                return position;
            }
        };
        rv_history.addItemDecoration(objectBaseAdapter.getItemDecoration());
        rv_history.setLayoutManager(new FlowLayoutManager());
        rv_history.setAdapter(objectBaseAdapter);
        rv_history.setHasFixedSize(true);

        mHistoryBaseAdapter = objectBaseAdapter;
    }

    /**
     * A blank keyword is ignored. A new keyword goes to the front, while a repeat is neither added
     * again nor moved forward.
     */
    public void setHistoryData(String keyword) {
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        showRecordView(true);
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        if (!mHistoryData.contains(keyword)) {
            mHistoryData.add(0, keyword);
            // keep at most 15 entries
            int num = mHistoryData.size() - 15;
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    mHistoryData.remove(15);
                }
            }
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }
    public void cleanHistoryData() {
        // An empty string is stored for this record type, and the in-memory list is dropped, which
        // also stops onDestroy from saving it.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(mHistoryData);
        showRecordView(false);
    }
}
