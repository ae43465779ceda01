/*
 * Builds the takeout order confirmation screen for one business and carries it through ordering
 * and payment. loadData starts two requests through the appointer. respBusinessInfo fills the
 * address, estimated arrival and business name, and only then wires the tableware and submit
 * clicks. respGoodsCartList lists the cart, totals it and fills the goods fields of the request.
 * reqOrder is shared state that several steps write into before submit sends it. Once the order
 * exists, a payment popup opens the payment screen, and its result leads to the order detail
 * screen.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.AddOrderReq;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.WheelTablewareDialog;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.cncoderx.wheelview.Wheel3DView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeoutOrderCreateFragment extends ParkBaseFragment {

    /**
     * Created in the constructor with this fragment, so it exists before onCreate or loadData run.
     */
    private TakeoutOrderCreateAppointer appointer;
    /**
     * The order being assembled: businessId comes from onCreate, tableware from loadData or the
     * wheel dialog, goods fields from the cart list and remark from submit.
     */
    private AddOrderReq reqOrder;
    private LinearLayout ll_addview;
    private TextView tv_addr;
    private TextView tv_predicate_time;
    private TextView tv_business_name;
    private TextView tv_package_fee;
    private TextView tv_tableware;
    private TextView tv_real_money;
    private TextView tv_submit;
    private EditText et_remark;
    /**
     * Read from the host activity's "key_id" extra, and 0 when that extra is absent.
     */
    private int mBussinessId;
    /**
     * Kept from the created order so that onActivityResult can still open its detail screen after
     * the payment screen returns.
     */
    private int orderId;

    public static TakeoutOrderCreateFragment newInstance() {
        return new TakeoutOrderCreateFragment();
    }

    public TakeoutOrderCreateFragment() {
        appointer = new TakeoutOrderCreateAppointer(this);
        reqOrder = new AddOrderReq();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the hosting activity's intent rather than fragment arguments, so this fragment
        // depends on the extra being set on that activity.
        mBussinessId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        reqOrder.businessId = mBussinessId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_takeout_order_create, container, false);

        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_addview = Views.find(rootView, R.id.ll_addview);
        tv_addr = Views.find(rootView, R.id.tv_addr);
        tv_predicate_time = Views.find(rootView, R.id.tv_predicate_time);
        tv_business_name = Views.find(rootView, R.id.tv_business_name);
        tv_package_fee = Views.find(rootView, R.id.tv_package_fee);
        tv_tableware = Views.find(rootView, R.id.tv_tableware);
        tv_real_money = Views.find(rootView, R.id.tv_real_money);
        tv_submit = Views.find(rootView, R.id.tv_submit);
        et_remark = Views.find(rootView, R.id.et_remark);
    }

    @Override
    public void loadData() {
        // Both requests use the id read in onCreate, so loadData has to run after onCreate.
        appointer.user_getBusinessInfo(mBussinessId);
        appointer.goodsCartList(mBussinessId);
        // Index 1 is shown as the default label, matching the wheel's preselected index in
        // chooseTakeware, and the request carries its value (11) until the user confirms a choice.
        String s = getResources().getStringArray(R.array.default_array_tableware)[1];
        tv_tableware.setText(s);
        reqOrder.tableware = 11;



    }
    public void respBusinessInfo(BusinessInfoVo info){
        // When info is null the tableware and submit clicks are never wired, so no order can be
        // sent from this screen.
        if (info == null) {
            return;
        }
        tv_addr.setText(info.address);
        //预计送达时间
        long predictTime = System.currentTimeMillis() + (long) (DateUtil.isFloat(info.predicateFoodDuration) * 60.0f * 1000f);
        // The estimate is now plus the business's food duration in minutes, read as a float. For
        // example, 30 adds 30 × 60 × 1000 = 1,800,000 ms, and the result is shown as hours and
        // minutes.
        String strPredictTime = DateUtil.DateToStr(new Date(predictTime), "HH : mm");
        tv_predicate_time.setText(strPredictTime);

        tv_business_name.setText(info.name);
        // Listeners are attached only after business info arrives, so taps on tableware or submit
        // before that do nothing.
        tv_tableware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseTakeware();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });



    }


    private void submit() {
        // The remark is read at submit time so that later edits are included, and an empty field
        // sends an empty string.
        reqOrder.remark = et_remark.getText().toString();
        appointer.user_addOrder(reqOrder, new OnResponseCallback() {
            @Override
            public void onResponse(Object... params) {
                // The first callback parameter is cast to AddOrderResp, and the popup is built
                // from it.
                AddOrderResp orderResp = (AddOrderResp) params[0];
                showToast("已下单");
                EventBusDispatch.sendRefreshOrderAll();

                showPaymentPop(orderResp);
            }
        });

    }

    private void showPaymentPop(AddOrderResp order) {
        // Stores the id before the popup opens, because onActivityResult needs it after the
        // payment screen closes.
        orderId = order.orderId;
        // The popup gets the total exactly as displayed, which has no currency sign.
        order.price=tv_real_money.getText().toString();
        order.orderNo=tv_business_name.getText().toString();
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), order, new PaymentPopup.OnPaymentListener() {
                    @Override
                    public void onPay(int payway) {
                        PayOrderReq req = new PayOrderReq();
                        req.orderId = order.orderId;
                        req.payWay = payway;
                        // Request code 200 links the payment screen's result back to
                        // onActivityResult below.
                        req.type = 1;
                        AppPageDispatch.beginPaymentActivity(TakeoutOrderCreateFragment.this, PaymentBean.getTakeoutOrder(req), 200);
                    }
                })).show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts here, including a cancel: the detail screen opens and this screen
        // finishes either way.
        if (requestCode == 200) {
            AppPageDispatch.beginTakeoutOrderDetailActivity(getBaseActivity(), orderId);
            getBaseActivity().finish();
        }

    }

    public void respGoodsCartList(List<GoodsCartVo> list) {
        // An empty or missing cart closes the screen before any goods fields are written into the
        // request.
        if (list == null || list.size() == 0) {
            showToast("请先加入购物车，再下单购买");
            getBaseActivity().finish();
            return;
        }
        StringBuffer strbuf = new StringBuffer();
        JSONArray jsonArray = new JSONArray();

        // Clears earlier rows so that a repeated call does not list items twice.
        ll_addview.removeAllViews();
        // Price and package fee are per piece. For example, 2 × 12.50 and 1 × 8.00 with package
        // fees 1.00 and 0.50 give 33.00 + 2.50.
        float allPrice = 0.0f;                //商品总额
        float allPackgePrice = 0.0f;    //总包装费
        for (GoodsCartVo goodsCartVo : list) {
            allPrice += goodsCartVo.price * goodsCartVo.buyCnt;
            allPackgePrice += goodsCartVo.packageFee * goodsCartVo.buyCnt;
            View viewInfo = getViewInfo(goodsCartVo);
            ll_addview.addView(viewInfo);
            strbuf.append(goodsCartVo.goodsCartId + ",");
            float price = goodsCartVo.price;
            int buyCnt = goodsCartVo.buyCnt;
            JSONObject jsonObject = new JSONObject();
            // If a put fails, the exception is only printed, and the possibly partial object is
            // still added to the array.
            try {
                jsonObject.put("goodsId", goodsCartVo.goodsId);
                jsonObject.put("skuId", goodsCartVo.skuId);
                jsonObject.put("amount", goodsCartVo.buyCnt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //             {"goodsId":2,"skuId":2,"amount":1}
            jsonArray.put(jsonObject);
        }
        reqOrder.goodsJson = jsonArray.toString();
        // Drops the trailing comma. For cart ids 5 and 9 the buffer holds "5,9," and becomes
        // "5,9".
        reqOrder.goodsCartIds = strbuf.length() > 0 ? strbuf.deleteCharAt(strbuf.length() - 1).toString() : "";
        tv_package_fee.setText(String.format("￥%.2f", allPackgePrice));
        // Unlike the package fee, the payable total has no currency sign. With the per-piece
        // example above it reads 35.50.
        tv_real_money.setText(String.format("%.2f", allPrice + allPackgePrice));

    }

    private View getViewInfo(GoodsCartVo goodsCartVo) {
        // Each call inflates a fresh row with no parent, and the caller adds it to ll_addview.
        View inflate = View.inflate(getContext(), R.layout.item_takeout_order_good_list, null);
        ImageView img_pic = Views.find(inflate, R.id.img_pic);
        TextView tv_title = Views.find(inflate, R.id.tv_title);
        TextView tv_num = Views.find(inflate, R.id.tv_num);
        TextView tv_price = Views.find(inflate, R.id.tv_price);
        ImageDisplayUtil.displayImage(goodsCartVo.indexImage, img_pic);
        tv_title.setText(goodsCartVo.name);
        tv_num.setText("x" + goodsCartVo.buyCnt);
        tv_price.setText(String.format("￥%.2f", goodsCartVo.price));
        return inflate;
    }




    // 选择餐具个数
    public void chooseTakeware() {
        WheelTablewareDialog wheelTablewareDialog = new WheelTablewareDialog();
        wheelTablewareDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dlg) {
                final Dialog dialog = (Dialog) dlg;
                final Wheel3DView wheel3D = Views.find(dialog, R.id.wheel3d);
                // Each time the dialog shows, it starts at index 1 rather than at the user's last
                // choice.
                wheel3D.setCurrentIndex(1);

            }
        });
        wheelTablewareDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, View v, int which) {
                Wheel3DView wheel3D = Views.find((Dialog) dlg, R.id.wheel3d);
                // Only the submit button changes the order, so other clicks leave the tableware
                // value as it was.
                if (v.getId() == R.id.submit) {
                    int index = wheel3D.getCurrentIndex();
                    String position = getResources().getStringArray(R.array.default_array_tableware)[index];
                    // The index maps to the value sent: 0 stays 0, 1 becomes 11, and any higher
                    // index sends one less, so index 3 sends 2.
                    if(index==0){
                        reqOrder.tableware=0;
                    }else if(index==1){
                        reqOrder.tableware=11;
                    }else if (index>1){
                        index=index-1;
                        reqOrder.tableware=index;
                    }
                    // The label is the array entry at the chosen index, so it matches what the
                    // wheel showed.
                    tv_tableware.setText(position);
                }
            }
        });
        wheelTablewareDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        wheelTablewareDialog.show(getChildFragmentManager(), null);
    }

}
