/*
 * Lets the user request a refund for a takeout order. The screen shows the order's goods and
 * total, five reason choices, an optional remark and up to nine photos, then submits. The order id
 * comes from the host activity's intent in onCreate, and loadData fetches the order through the
 * appointer. respOrderInfo fills the goods rows and stores their ids in the shared request object
 * mReq. On submit, any photos are uploaded first and the returned picture string is put into mReq
 * before the refund call; respCancelOrder then announces a refresh and closes the activity.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.CancleOrderReq;
import com.telvivo.jinxin.park.model.network.resp.GoodSubVo;
import com.telvivo.jinxin.park.model.network.resp.OrderInfoVo;
import com.telvivo.jinxin.park.model.picselect.GridImageAdapter;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款原因和图片
 */
public class OrderRefundReasonFragment extends ParkBaseFragment {
    private TextView tv_price;//总价格
    private LinearLayout ll_addview;//商品列表
    private RadioGroup rg_reason;//原因
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RecyclerView mRecyclerView;//图片
    private EditText et_remark;//备注

    private int mOrderId;
    /**
     * onDestroy forwards to appointer.onDestroy, so the presenter's lifetime ends with the
     * fragment.
     */
    private OrderRefundReasonAppointer appointer = new OrderRefundReasonAppointer(this);

    //选择照片
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper bound on photos, passed to both the grid adapter and the picker.
     */
    private int maxSelectNum = 9;
    private GridImageAdapter mAdapter;
    /**
     * Reused across submits: respOrderInfo sets orderListIds, while submit and the upload callback
     * set the other fields, so values carry over from one attempt to the next.
     */
    private CancleOrderReq mReq = new CancleOrderReq();//退款请求

    public static OrderRefundReasonFragment newInstance() {
        OrderRefundReasonFragment fragment = new OrderRefundReasonFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key_id extra gives 0, and that 0 is then used as the order id.
        mOrderId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        View rootView = inflater.inflate(R.layout.fragment_order_refund_reason, container, false);
        return super.onCreateView(inflater, rootView, saved);
    }

    @Override
    protected void initView(View rootView) {
        tv_price = Views.find(rootView, R.id.tv_price);//总价格
        ll_addview = Views.find(rootView, R.id.ll_addview);//商品列表
        rg_reason = Views.find(rootView, R.id.rg_reason);//原因
        rb1 = Views.find(rootView, R.id.rb1);
        rb2 = Views.find(rootView, R.id.rb2);
        rb3 = Views.find(rootView, R.id.rb3);
        rb4 = Views.find(rootView, R.id.rb4);
        rb5 = Views.find(rootView, R.id.rb5);
        mRecyclerView = Views.find(rootView, R.id.recycler);//图片
        et_remark = Views.find(rootView, R.id.et_remark);//备注
        Views.find(rootView, R.id.tv_order_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        initPhoto();
    }


    @Override
    public void loadData() {
        appointer.user_getOrderInfo(mOrderId);
    }

    /**
     * Builds mReq and sends it, after isUnLoginWithPage stops a user who is not logged in.
     */
    private void submit() {
        if (isUnLoginWithPage())
            return;
        mReq.orderId = mOrderId;
        // Refund type is always 2 from this screen.
        mReq.refundType = 2;
        // The first checked option supplies the reason text; if none is checked, refundReason
        // keeps its earlier value.
        if (rb1.isChecked()) {
            mReq.refundReason = rb1.getText().toString();
        } else if (rb2.isChecked()) {
            mReq.refundReason = rb2.getText().toString();
        } else if (rb3.isChecked()) {
            mReq.refundReason = rb3.getText().toString();
        } else if (rb4.isChecked()) {
            mReq.refundReason = rb4.getText().toString();
        } else if (rb5.isChecked()) {
            // The fifth option takes the reason from the remark field, and an empty field stops
            // the submit with a prompt.
            mReq.refundReason = et_remark.getText().toString();
            if (TextUtils.isEmpty(mReq.refundReason)) {
                showToast("填写退款原因");
                return;
            }
        }
        // With photos, the refund is sent only from the upload callback, so a failed upload never
        // submits. values[0] is the picture string from uploadFilePic.
        if (selectList != null && selectList.size() != 0) {
            appointer.uploadFilePic(selectList, new OnResponseCallback() {
                @Override
                public void onResponse(Object... values) {
                    mReq.refundPicture = values[0].toString();
                    appointer.user_cancelOrder(mReq);
                }
            });
        } else {
            appointer.user_cancelOrder(mReq);
        }
    }

    /**
     * 图片
     */
    public void initPhoto() {
        // Sets up a four-column grid with 8dp spacing; the adapter's add-picture listener opens
        // the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(getContext(), 8), false));
        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener);
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(mAdapter);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            pickPic();
        }
    };

    public void pickPic() {
        // Opens the picker with the current selection preselected and a limit of maxSelectNum
        // images. The result replaces selectList and is handed to the adapter again so the grid
        // shows it. Cancelling keeps the old selection.
        PhotoPickUtil.selectPicture(this, PictureMimeType.ofImage(), selectList, maxSelectNum, 0, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                selectList = result;
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Returns RESULT_OK with the extra success=true to the caller and closes the host activity.
     */
    public void commentSuccess() {
        Intent intent = new Intent();
        intent.putExtra("success", true);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void respActivityComment() {
        showToast("已提交");
        EventBusDispatch.sendRefreshOrderAll();
        commentSuccess();
    }

    /**
     * Runs after a successful refund call: broadcasts a refresh of all order lists, then closes
     * the host activity without setting a result.
     */
    public void respCancelOrder() {
        showToast("已提交");
        EventBusDispatch.sendRefreshOrderAll();
        getBaseActivity().finish();
    }

    public void respOrderInfo(OrderInfoVo data) {
        if (data == null) {
            return;
        }
        // Rebuilds the goods rows from scratch and collects the goods ids as a comma list. For
        // example, ids 5 and 8 give "5,8,", and removing the trailing comma leaves "5,8" for
        // orderListIds.
        StringBuilder sb = new StringBuilder();
        ll_addview.removeAllViews();
        for (GoodSubVo goodsCart : data.goodsList) {
            sb.append(goodsCart.goodsId + ",");
            ll_addview.addView(getViewInfo(goodsCart));
        }
        sb.deleteCharAt(sb.length() - 1);
        mReq.orderListIds = sb.toString();
        //填数据
        tv_price.setText(data.actualFee);
    }

    //添加选中的商品
    private View getViewInfo(final GoodSubVo goodsCart) {
        // Inflates one goods row. The price is shown with two decimals, so 12.5 becomes ￥12.50,
        // and tapping the row opens that item's detail page.
        View view = View.inflate(getContext(), R.layout.item_takeout_order_good_list, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);//图片
        TextView tv_title = Views.find(view, R.id.tv_title);//商品名称
        TextView tv_num = Views.find(view, R.id.tv_num);//商品份数
        TextView tv_price = Views.find(view, R.id.tv_price);//商品价格
        //填数据
        ImageDisplayUtil.displayImage(goodsCart.goodsIndexImage, img_pic);
        tv_title.setText(goodsCart.goodsName);
        tv_num.setText("x" + goodsCart.amount);
        tv_price.setText(String.format("￥%.2f", goodsCart.singlePrice));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), goodsCart.goodsId);
            }
        });
        return view;
    }
}
