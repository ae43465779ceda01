/*
 * Lets the user type a keyword, opens the result screen for it, and keeps a list of recent
 * keywords. loadData reads the stored list from AccountUtil (argument 1) and shows it in a
 * flow-laid RecyclerView. setHistoryData adds each new search to the front. onDestroy writes a
 * non-empty list back, while the clear button empties the stored value and hides the container.
 * loadData uses the adapter that initView creates through initAdapterHistory.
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

public class CompanySearchFragment extends ParkBaseFragment {

    public static CompanySearchFragment newInstance() {
        return new CompanySearchFragment();
    }

    /**
     * Sets et_search, which actionSearch and the history click handler read, so it must run before
     * them.
     */
    protected void initTitleBar(View rootView) {
        View tv_search = Views.find(rootView, R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSearch();
            }
        });
        et_search = (EditText) Views.find(rootView, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // Accepts the IME send or search action, or an Enter key-down; returning
                // actionSearch's result leaves the event unconsumed when the box is empty.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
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
     * 提交搜索内容、自动开始搜索
     * 如果搜索框内不能内容则不会开始搜索
     *
     * @return 如果搜索有效，则返回true，无效返回false
     */
    private boolean actionSearch() {
        String key = et_search.getText().toString();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The keyboard is hidden before the result screen opens.
        hideSoftKeyboard();
        beginSearch(key);
        return true;
    }

    /**
     * 自动开始搜索
     *
     * @param keyword 搜索关键词
     */
    private void beginSearch(String keyword) {
        // The keyword goes into history before the result activity starts.
        setHistoryData(keyword);
        AppPageDispatch.beginCompanySearchResultActivity(getBaseActivity(), keyword);
    }

    private TextView tv_clear;

    private EditText et_search;

    //历史搜索的容器层
    private LinearLayout ll_history;
    private RecyclerView rv_history;
    private BaseAdapter mHistoryBaseAdapter;


    private CompanySearchAppointer appointer = new CompanySearchAppointer(this);
    private List<String> mHistoryData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only a non-empty list is saved; after cleanHistoryData the list is null, so the emptied
        // stored value remains.
        if (mHistoryData != null && mHistoryData.size() != 0) {
            AccountUtil.getInstance().setSearchRecordList(1, mHistoryData);
        }
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_company_search, container, false), savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        tv_clear = (TextView) Views.find(rootView, R.id.tv_clear);

        ll_history = (LinearLayout) Views.find(rootView, R.id.ll_history);
        rv_history = (RecyclerView) Views.find(rootView, R.id.rv_history);
        initAdapterHistory();
        View tv_clear = Views.find(rootView, R.id.tv_clear);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanHistoryData();
            }
        });
    }

    @Override
    public void loadData() {
        // An empty or null result hides the history container and leaves the adapter untouched.
        List<String> list = AccountUtil.getInstance().getSearchRecordList(1);
        mHistoryData = list;
        if (list == null || list.size() == 0) {
            showRecordView(false);
        } else {
            showRecordView(true);
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }


    /**
     * 显示或隐藏历史搜索容器层
     *
     * @param showRecord 是否显示
     */
    public void showRecordView(boolean showRecord) {
        if (showRecord) {
            ll_history.setVisibility(View.VISIBLE);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    /**
     * 历史搜索列表
     *
     */
    public void initAdapterHistory() {
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // The item layout's root is the TextView that bind casts and fills.
                View itemView = LayoutInflater.from(CompanySearchFragment.this.getContext()).inflate(R.layout.item_textview_search_history, parent, false);
                BaseViewHolder holder = new BaseViewHolder(itemView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        TextView textView = (TextView) holder.itemView;
                        String key = o.toString();
                        textView.setText(key);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Refills the box and opens results directly, skipping beginSearch, so the
                        // history order does not change.
                        String keyword = getData(position).toString();
                        et_search.setText(keyword);
                        AppPageDispatch.beginCompanySearchResultActivity(getBaseActivity(), keyword);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a right and bottom gap of height_8dp pixels between the flowing items.
                int d = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                outRect.set(0, 0, d, d);
            }


            @Override
            public int getItemViewType(int position) {
                // With each position as its own view type, RecyclerView never reuses a holder from
                // one position at another.
                return position;
            }
        };

        rv_history.addItemDecoration(adapter.getItemDecoration());
        rv_history.setLayoutManager(new FlowLayoutManager());
        rv_history.setAdapter(adapter);
        rv_history.setHasFixedSize(true);


        mHistoryBaseAdapter = adapter;
    }

    public void setHistoryData(String keyword) {
        if (TextUtils.isEmpty(keyword)){
            return;
        }
        showRecordView(true);
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        // A keyword already present is neither added again nor moved to the front, and the adapter
        // is not refreshed.
        if (!mHistoryData.contains(keyword)) {
            mHistoryData.add(0, keyword);
            //最多保留15条
            int count = 15;
            // Trims from the tail. Example: 15 stored plus a new one gives 16, so s = 1 and index
            // 15, the oldest entry, is removed once.
            if (mHistoryData != null && mHistoryData.size() > count) {
                int s = mHistoryData.size() - count;
                if (s > 0) {
                    for (int i = 0; i < s; i++) {
                        //如果总数超过15，则在尾部删除超出数量
                        mHistoryData.remove(count);
                    }
                }
            }
            mHistoryBaseAdapter.setData(mHistoryData);
        }
    }

    public void cleanHistoryData() {
        // Empties the stored record; the null list means the next setHistoryData starts a fresh
        // one.
        AccountUtil.getInstance().setSearchRecordJson(1, "");
        mHistoryData = null;
        mHistoryBaseAdapter.setData(null);
        showRecordView(false);
    }



}
