/*
 * Shows a search box and a list of recent keywords for takeout goods, and opens the search-result
 * activity when a keyword is submitted. A keyword submitted from the Search button or the keyboard
 * goes to the front of the history, which is capped at 15 entries, and is then passed on with the
 * id read from the host activity's intent. The history is loaded from AccountUtil in loadData and
 * kept in mHistoryData, which the adapter also displays. It is saved back on destroy and wiped by
 * the clear button. loadData and setHistoryData both call the adapter built in initView, so
 * initView has to run first.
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

public class TakeoutGoodSearchFragment extends ParkBaseFragment {

    private EditText et_search;

    private LinearLayout ll_history;
    private RecyclerView rv_history;
    private TextView tv_clear;

    /**
     * Recent keywords with the newest at index 0. The list is null before loading, when nothing is
     * stored, and after clearing. The same list object is passed to the adapter, so each change is
     * followed by setData to refresh the chips.
     */
    private List<String> mHistoryData;
    private BaseAdapter mHistoryBaseAdapter;

    /**
     * Record type passed to AccountUtil. The same value is used to load, save and clear this
     * screen's history, so all three touch the same stored record.
     */
    private int type = 6;

    public static TakeoutGoodSearchFragment newInstance() {
        TakeoutGoodSearchFragment fragment = new TakeoutGoodSearchFragment();
        return fragment;
    }


    protected void initTitleBar(View view) {
        // Tapping the search text runs the same path as the keyboard action.
        Views.find(view, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSearch();
            }
        });

        et_search = (EditText) Views.find(view, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", String.valueOf(actionId));

                // Accepts the keyboard's Send or Search action, or a hardware Enter key-down.
                // Returning actionSearch's result marks the event as handled only when a keyword
                // was actually submitted.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {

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
                boolean isEmpty = TextUtils.isEmpty(et_search.getText().toString());

            }
        });
    }

    /**
     * Returns false and does nothing when the box is empty. Otherwise it hides the keyboard,
     * records the keyword and opens the results page.
     */
    private boolean actionSearch() {
        String s = et_search.getText().toString();
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        hideSoftKeyboard();
        beginSearch(s);
        return true;
    }

    private void beginSearch(String search) {
        // The keyword is recorded before navigation, so the history already contains it when the
        // user comes back.
        setHistoryData(search);
        AppPageDispatch.beginTakeoutGoodSearchResultActivity(getBaseActivity(), mId, search);
    }

    /**
     * Read in onCreate from the host activity's intent under "key_id", with a default of 0. It is
     * forwarded unchanged to every results page opened from here.
     */
    private int mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        // Only a non-empty list is saved. After cleanHistoryData the list is null, so the cleared
        // record written there is left as it is.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
        }
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates this screen's layout without attaching it, and hands it to the base class as
        // the container for the rest of view creation.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_good_search, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);

        tv_clear = (TextView) Views.find(view, R.id.tv_clear);
        ll_history = (LinearLayout) Views.find(view, R.id.ll_history);
        rv_history = (RecyclerView) Views.find(view, R.id.rv_history);

        initAdapterHistory();

        Views.find(view, R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanHistoryData();
            }
        });
    }

    @Override
    public void loadData() {
        mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);

        // A null or empty stored list hides the whole history panel instead of showing an empty
        // one.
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

    /**
     * 初始化搜索历史RecyclerView
     * 该方法中设置了adapter
     */
    public void initAdapterHistory() {
        // Each item is a plain TextView showing one keyword, laid out by FlowLayoutManager so the
        // keywords wrap like chips.
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(TakeoutGoodSearchFragment.this.getContext()).
                        inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        TextView textView = (TextView) holder.itemView;
                        textView.setText(data.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Tapping a history entry fills the box and opens the results directly.
                        // Unlike beginSearch, it does not hide the keyboard or move the entry to
                        // the front.
                        String keyword = getData(position).toString();
                        et_search.setText(keyword);

                        AppPageDispatch.beginTakeoutGoodSearchResultActivity(TakeoutGoodSearchFragment.this.getBaseActivity(), mId, keyword);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a right and bottom gap of height_8dp to each chip, so wrapped rows are
                // spaced both across and down.
                int spacePx = TakeoutGoodSearchFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, spacePx, spacePx);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

        };

        rv_history.addItemDecoration(baseAdapter.getItemDecoration());
        rv_history.setLayoutManager(new FlowLayoutManager());
        rv_history.setAdapter(baseAdapter);
        rv_history.setHasFixedSize(true);

        mHistoryBaseAdapter = baseAdapter;
    }

    public void setHistoryData(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        } else {
            showRecordView(true);

            // The list is created on demand, because loading may return null and clearing sets it
            // to null.
            if (mHistoryData == null) {
                mHistoryData = new ArrayList<>();
            }
            // A keyword that is already present keeps its current position, and the adapter is not
            // refreshed.
            if (!mHistoryData.contains(keyword)) {
                mHistoryData.add(0, keyword);
                int historyMaxNum = 15;
                // Example: with 15 entries, adding a new keyword at the front gives 16, so
                // deleteNum is 1 and index 15, the oldest entry, is removed. Each removal at index
                // 15 shifts the later items down into that index, so the loop trims everything
                // past the cap.
                int deleteNum = mHistoryData.size() - historyMaxNum;
                if (deleteNum > 0) {
                    for (int i = 0; i < deleteNum; i++) {
                        mHistoryData.remove(historyMaxNum);
                    }
                }

                mHistoryBaseAdapter.setData(mHistoryData);
            }

        }
    }


    public void cleanHistoryData() {
        // Writes an empty record for this type, drops the in-memory list and clears the adapter.
        // Because the list is now null, onDestroy will not save over this record.
        AccountUtil.getInstance().setSearchRecordJson(type, "");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(null);

        showRecordView(false);
    }

}
