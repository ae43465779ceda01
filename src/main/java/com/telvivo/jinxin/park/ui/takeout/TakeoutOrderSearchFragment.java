/*
 * Takeout order search screen with a saved list of recent keywords. loadData reads the history
 * from AccountUtil under record type 7. The list then changes in memory as searches are made and
 * is written back only in onDestroy, when it is non-empty; clearing it writes an empty record at
 * once. A search can start from the search button, the keyboard's send or search action, or an
 * Enter key press. Each search adds the keyword to the history and opens the result activity with
 * it, while tapping a history chip fills the box and opens results for that keyword directly.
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

import androidx.annotation.Nullable;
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

public class TakeoutOrderSearchFragment extends ParkBaseFragment
{
	public static TakeoutOrderSearchFragment newInstance()
	{
		return new TakeoutOrderSearchFragment();
	}

	private RecyclerView rv_history;
	private EditText et_search;
	private LinearLayout ll_history;
	private TextView tv_clear;
	private BaseAdapter mHistoryBaseAdapter;
	/**
	 * Record type under which this screen's history is read from and written to AccountUtil.
	 */
	private int type = 7;
	private List<String> mHistoryData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		// An empty or cleared list is not written, so the empty record stored by cleanHistoryData
		// stays as it is.
		if (mHistoryData != null && mHistoryData.size() != 0) {
			AccountUtil.getInstance().setSearchRecordList(type, mHistoryData);
		}
		hideSoftKeyboard();
		super.onDestroy();
	}

	protected void initTitleBar(View rootView)
	{
		// 搜索事件
		Views.find(rootView, R.id.tv_search).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				actionSearch();
			}
		});


		et_search = Views.find(rootView, R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{

				LogUtil.D("onEditorAction", actionId + "");
				// Accepts the send and search IME actions or a hardware Enter; only the key-down
				// event counts, so the key-up of the same press does not search again.
				if ((actionId == EditorInfo.IME_ACTION_SEND)
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
						|| (actionId == EditorInfo.IME_ACTION_SEARCH))
				{
					// Returns false for empty text, leaving the event unconsumed and starting no
					// search.
					return actionSearch();

				}

				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

				if (TextUtils.isEmpty(et_search.getText().toString()))
				{

					return;
				}

			}
		});
	}

	private boolean actionSearch()
	{
		String value = et_search.getText().toString();
		if (TextUtils.isEmpty(value))
		{
			return false;
		}
		hideSoftKeyboard();
		beginSearch(value);
		return true;
	}

	private void beginSearch(String value)
	{
		setHistoryData(value);
		AppPageDispatch.beginTakeoutOrderSearchResultActivity(getBaseActivity(), value);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_search, container, false), savedInstanceState);
	}

	@Override
	protected void initView(View rootView)
	{
		initTitleBar(rootView);
		tv_clear = Views.find(rootView, R.id.tv_clear);
		ll_history = Views.find(rootView, R.id.ll_history);
		rv_history = Views.find(rootView, R.id.rv_history);
		initAdapterHistory();
		Views.find(rootView, R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cleanHistoryData();
			}
		});
	}

	@Override
	public void loadData()
	{
		// A null or empty stored list hides the history block instead of showing an empty one.
		mHistoryData = AccountUtil.getInstance().getSearchRecordList(type);
		if (mHistoryData == null || mHistoryData.size() == 0) {
			showRecordView(false);
		} else {
			showRecordView(true);;
			mHistoryBaseAdapter.setData(mHistoryData);
		}
	}


	public void showRecordView(boolean visible) {
		if (visible) {
			ll_history.setVisibility(View.VISIBLE);
		} else {
			ll_history.setVisibility(View.GONE);;
		}
	}

	public void initAdapterHistory() {
		BaseAdapter baseAdapter = new BaseAdapter(getContext()) {
			@Override
			public int getItemViewType(int position)
			{
				// Each position gets its own view type, so a holder is never reused for another
				// position.
				return position;
			}

			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType)
			{
				BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(TakeoutOrderSearchFragment.this.getContext()).inflate(R.layout.item_textview_search_history, parent, false), new BaseViewHolder.Callbacks2() {
					@Override
					public void bind(BaseViewHolder holder, Object adapterT)
					{
						TextView tv_title = (TextView) holder.itemView;
						tv_title.setText(adapterT.toString());
					}

					@Override
					public void onItemClick(BaseViewHolder holder, View itemView, int position)
					{
						// Opens results without going through setHistoryData, so a tapped keyword
						// keeps its place in the list.
						String title = getData(position).toString();
						et_search.setText(title);
						AppPageDispatch.beginTakeoutOrderSearchResultActivity(getBaseActivity(), title);
					}
				});
				holder.setItemChildViewClickListener(R.id.tv_title);
				return holder;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
			{
				// Puts a height_8dp gap to the right of and below each chip, separating chips in
				// the flow layout.
				int dimen = getResources().getDimensionPixelSize(R.dimen.height_8dp);
				outRect.set(0, 0, dimen, dimen);
			}
		};

		rv_history.addItemDecoration(baseAdapter.getItemDecoration());
		rv_history.setLayoutManager(new FlowLayoutManager());
		rv_history.setAdapter(baseAdapter);
		rv_history.setHasFixedSize(true);
		mHistoryBaseAdapter = baseAdapter;
	}

	public void setHistoryData(String search) {
		if (TextUtils.isEmpty(search)) {
			return;
		}

		showRecordView(true);

		if (mHistoryData == null) {
			mHistoryData = new ArrayList<>();
		}

		// A keyword already in the list stays where it is rather than moving to the front; a new
		// one goes in at index 0.
		if (!mHistoryData.contains(search)) {
			mHistoryData.add(0, search);
			// Keeps at most 15 entries by removing index 15 until the tail is gone; e.g. 15 saved
			// plus a new one gives 16, so size is 1 and the oldest entry is dropped.
			int size = mHistoryData.size() - 15;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					mHistoryData.remove(15);
				}
			}
			mHistoryBaseAdapter.setData(mHistoryData);
		}
	}

	public void cleanHistoryData() {
		// Clears the stored record at once and sets the in-memory list to null, so onDestroy then
		// has nothing to save.
		AccountUtil.getInstance().setSearchRecordJson(type, "");
		mHistoryData = null;
		mHistoryBaseAdapter.setData(null);
		showRecordView(false);
	}
}
