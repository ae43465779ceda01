/*
 * Lets the user rate a takeout order, write a comment, mark it anonymous and attach up to nine
 * pictures, then sends the review. The order id comes from the hosting activity's intent in
 * onCreate and is kept in a shared request object, which submit fills from the views. Pictures
 * from the picker are held in one list that the grid adapter shows. When that list is non-empty
 * the pictures are uploaded first, and the returned value becomes the request's picture field
 * before the comment call. showSuccess shows a toast, sends an order refresh event and closes the
 * activity.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.OrderCommentReq;
import com.telvivo.jinxin.park.model.picselect.GridImageCoverAdapter;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.company.adapter.ReportTypeAdapter;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TakeoutOrderEvaluateFragment extends ParkBaseFragment
{
	public static TakeoutOrderEvaluateFragment newInstance()
	{
		return new TakeoutOrderEvaluateFragment();
	}

	private TakeoutOrderEvaluateAppointer appointer = new TakeoutOrderEvaluateAppointer(this);
	private RatingBar ratingBar;
	private TextView tv_rating;
	private LinearLayout ll_visit1;
	private LinearLayout ll_visit2;
	private RecyclerView mRecyclerView;
	private EditText et_content;
	private TextView tv_count;
	private List<LocalMedia> selectList = new ArrayList<>();
	private GridImageCoverAdapter mAdapter;
	/**
	 * Cap given both to the grid adapter and to the picker, so the add tile and the picker both
	 * stop at nine pictures.
	 */
	private int maxSelectNum = 9;
	private CheckBox ckb_push;
	private int orderId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Falls back to 0 when the intent has no "key_id" extra; the id is copied into mReq here
		// and again in submit.
		orderId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
		mReq.orderId = orderId;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_takeout_order_evaluate, container, false), savedInstanceState);
	}

	@Override
	protected void initView(View rootView)
	{
		ratingBar = Views.find(rootView, R.id.ratingBar);
		tv_rating = Views.find(rootView, R.id.tv_rating);
		mRecyclerView = Views.find(rootView, R.id.recycler);
		et_content = Views.find(rootView, R.id.et_content);
		tv_count = Views.find(rootView, R.id.tv_count);
		et_content.addTextChangedListener(textWatcher);
		ckb_push = Views.find(rootView, R.id.ckb_push);
		Views.find(rootView, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	public void loadData()
	{
		// Shows the label for the bar's starting rating, since the listener below only fires on
		// later changes.
		tv_rating.setText(F.getRatingBar(ratingBar.getRating()));
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				tv_rating.setText(F.getRatingBar(rating));
			}
		});
		initPhoto();
	}

	private OrderCommentReq mReq = new OrderCommentReq();

	private void submit()
	{
		if (isUnLoginWithPage())
		{
			return;
		}

		mReq.orderId = orderId;
		mReq.content = et_content.getText().toString();
		// An empty comment stops the submit with a toast, so a rating alone is never sent.
		if (TextUtils.isEmpty(mReq.content)) {
			showToast("填写评价内容");
			return;
		}
		// Anonymous is sent as 1 when the box is checked and 0 otherwise; the rating goes out as
		// the bar's float value, e.g. 4.5 for four and a half stars.
		mReq.isAnonymous = ckb_push.isChecked() ? 1 : 0;
		mReq.rate = ratingBar.getRating();
		if (selectList == null || selectList.size() == 0) {
			appointer.user_doOrderComment(mReq);
		} else {
			// The comment is posted only from the upload callback, so the request carries the
			// first response value as its picture field; posting before the callback would send it
			// without pictures.
			appointer.uploadFilePic(selectList, new OnResponseCallback() {
				@Override
				public void onResponse(Object... respObj) {
					mReq.picture = respObj[0].toString();
					appointer.user_doOrderComment(mReq);
				}
			});
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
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
			String value = et_content.getText().toString();
			// Shows the current length against 200, e.g. "37/200"; it only displays the count and
			// does not cut the text.
			tv_count.setText(value.length() + "/200");
		}
	};

	private GridImageCoverAdapter.onAddPicClickListener onAddPicClickListener = new GridImageCoverAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick()
		{
			pickPic();
		}
	};

	private ReportTypeAdapter mReportTypeAdapter;

	public void initPhoto()
	{
		// Four-column grid with 8dp gaps between cells, converted to pixels for the current
		// screen.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(getContext(), 8), false));
		mAdapter = new GridImageCoverAdapter(getContext(), onAddPicClickListener);
		// The adapter gets the same list object as selectList, so pickPic has to set the list on
		// the adapter again whenever selectList is replaced.
		mAdapter.setList(selectList);
		mAdapter.setSelectMax(maxSelectNum);
		mRecyclerView.setAdapter(mAdapter);
	}

	public void pickPic()
	{
		// Passes the current selection so the picker opens with those pictures already chosen,
		// limited to maxSelectNum; cancelling leaves the list unchanged.
		PhotoPickUtil.selectPicture(this, PictureMimeType.ofImage(), selectList,
				maxSelectNum, 0, new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(List<LocalMedia> result)
					{
						// The picker returns a new list, which replaces selectList and is set on
						// the adapter again before the grid is redrawn.
						selectList = result;
						mAdapter.setList(selectList);
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onCancel()
					{

					}
				});
	}

	public void showSuccess()
	{
		showToast("已成功评价");
		EventBusDispatch.sendRefreshOrderAll();
		getBaseActivity().finish();
	}
}
