/*
 * Shows one order's verification details and lets the merchant confirm the verification. The code
 * read from the launching intent drives loadData, which clears both containers and asks the
 * appointer for details. respInfo then rebuilds the goods rows and the info rows, stores the order
 * id, and shows the submit button only when the order is not yet verified. Confirming in the
 * dialog sends the stored order id with the code, and respCheckOrder requests the details again so
 * the status row and the button refresh. mCode and mOrderId are the state that links these steps.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.OrderPartInfoBean;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckInfoVo;
import com.telvivo.jinxin.park.model.sku.SkuPropertieVO;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 商家核销详情
 */
public class BusinessCheckInfoFragment extends ParkBaseFragment {

    /**
     * Created with this fragment as its view. onDestroy forwards to it so its cleanup runs
     * together with the fragment's.
     */
    private BusinessCheckInfoAppointer appointer = new BusinessCheckInfoAppointer(this);

    public static BusinessCheckInfoFragment newInstance() {
        return new BusinessCheckInfoFragment();
    }

    private LinearLayout ll_addview;
    private LinearLayout ll_addview_hexiao;
    private Button btn_submit;
    /**
     * Verification code taken from the intent extra "key_id"; it is null if the extra is absent
     * and is sent as-is in both requests.
     */
    private String mCode;
    /**
     * Set only by respInfo and 0 until a detail response arrives, so a confirmation sends the id
     * from the last loaded details.
     */
    private int mOrderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the code is already set when loadData and the click handlers use it.
        mCode = getBaseActivity().getIntent().getStringExtra("key_id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_check_info, container, false);
        // Passes the inflated layout to the base implementation in place of container; the view
        // returned is the one the base builds from it.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        ll_addview = (LinearLayout) Views.find(view, R.id.ll_addview);
        ll_addview_hexiao = (LinearLayout) Views.find(view, R.id.ll_addview_hexiao);
        btn_submit = (Button) Views.find(view, R.id.btn_submit);

        // respInfo installs an equivalent listener again. Both open the confirm dialog with the
        // current mCode.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckAlertDialog(mCode);
            }
        });
    }

    @Override
    public void loadData() {
        // Hides the button and clears old rows before the request, so a reload shows neither stale
        // data nor a confirm action for an unknown state.
        btn_submit.setVisibility(View.GONE);
        ll_addview.removeAllViews();
        ll_addview_hexiao.removeAllViews();
        appointer.user_businessCheckInfo(mCode);
    }

    public void respInfo(BusinessCheckInfoVo data) {
        if (data == null) {
            return;
        }
        // Stored for the confirm request, which reads mOrderId rather than anything from the
        // response.
        mOrderId = data.orderId;
        // 商品信息
        btn_submit.setVisibility(View.GONE);
        // Cleared again here because respCheckOrder reloads without going through loadData;
        // without this, old rows would be duplicated. A null list adds no goods rows.
        ll_addview.removeAllViews();
        if (data.list != null) {
            for (BusinessCheckInfoVo.ListBean goodsCart : data.list) {
                ll_addview.addView(getViewInfo(goodsCart));
            }
        }
        // 核销信息
        ll_addview_hexiao.removeAllViews();
        ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("订单编号:", data.orderNo)));
        ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("用户昵称:", data.nickname)));
        ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("核销券码:", data.pickCode)));
        // The fees are appended to the currency sign by string concatenation, unlike the goods
        // price, which is formatted to two decimals.
        ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("订单金额:", "￥" + data.orderFee)));
        ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("核销金额:", "￥" + data.pickFee)));
        // Any status other than 1 counts as pending; e.g. 0 shows the pending row and the submit
        // button.
        if (data.pickStatus == 1) {// 1 已核销
            ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("核销状态:", "已核销")));
        } else {
            ll_addview_hexiao.addView(getViewPart(new OrderPartInfoBean("核销状态:", "待核销", "", null)));
            btn_submit.setVisibility(View.VISIBLE);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCheckAlertDialog(mCode);
                }
            });
        }
    }

    /**
     * 核销订单的基本信息
     * @param bean
     * @return
     */
    private View getViewPart(OrderPartInfoBean bean) {
        View view = View.inflate(getBaseActivity(), R.layout.item_business_check_info_part, null);
        TextView tv_name = (TextView) Views.find(view, R.id.tv_name);
        TextView tv_content = (TextView) Views.find(view, R.id.tv_content);
        tv_name.setText(bean.title);
        tv_content.setText(bean.content);
        // The content text's selected state mirrors bean.isShowRight.
        tv_content.setSelected(bean.isShowRight);
        return view;
    }

    /**
     * 订单的商品信息
     * @return
     */
    private View getViewInfo(BusinessCheckInfoVo.ListBean goodsCart) {
        View view = View.inflate(getContext(), R.layout.item_business_check_good_list, null);
        ImageView img_pic = (ImageView) Views.find(view, R.id.img_pic);
        TextView tv_title = (TextView) Views.find(view, R.id.tv_title);
        TextView tv_num = (TextView) Views.find(view, R.id.tv_num);
        TextView tv_sku = (TextView) Views.find(view, R.id.tv_sku);
        TextView tv_price = (TextView) Views.find(view, R.id.tv_price);
        ImageDisplayUtil.displayImage(goodsCart.indexImage, img_pic);
        tv_title.setText(goodsCart.goodsName);
        tv_sku.setText(getSkuInfo(goodsCart.skuJson));
        tv_num.setText("x" + goodsCart.amount);
        // Two decimal places, e.g. 12.5 shows as ￥12.50.
        tv_price.setText(String.format("￥%.2f", goodsCart.actualPrice));

        // Tapping a goods row opens the goods detail page for that item's goodsId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), goodsCart.goodsId);
            }
        });
        return view;
    }


    /**
     * 商品规格
     * @param skuJson
     * @return
     */
    private String getSkuInfo(String skuJson) {
        // An empty or null JSON string returns "" without parsing.
        if (!TextUtils.isEmpty(skuJson)) {
            Type type = new TypeToken<List<SkuPropertieVO>>() {
            }.getType();
            // Parses a JSON array of SkuPropertieVO. Malformed JSON makes Gson throw, and nothing
            // here catches it.
            List<SkuPropertieVO> list = Gsons.get().fromJson(skuJson, type);
            String skuInfo = "";
            for (SkuPropertieVO skuPropertieVO : list) {
                // Each value gets a trailing ';', e.g. the values Red and L give "Red;L;".
                skuInfo += skuPropertieVO.value + ";";
            }
            // 空规格列表时没有可去掉的结尾分号
            if (skuInfo.isEmpty()) {
                return "";
            }
            // Drops the last ';' and then turns the remaining ones into separators: "Red;L;"
            // becomes "Red;L" and then "Red | L".
            skuInfo = skuInfo.substring(0, skuInfo.length() - 1);
            skuInfo = skuInfo.replaceAll(";", " | ");
            return skuInfo;
        }
        return "";
    }

    /**
     * 显示核销提示对话框
     * @param code 核销码
     */
    private void showCheckAlertDialog(String code) {
        MessageAlertPopup.MsgPopConfigure config = new MessageAlertPopup.MsgPopConfigure();
        config.content = "确定要商家核销吗？";
        config.cancle = "取消";
        config.confirm = "确定";
        config.confirmColorRes = R.color.colorAccent;
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new MessageAlertPopup(getBaseActivity(), config, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        // Sends the stored mOrderId with the code passed in, so the id comes from
                        // the last successful detail response.
                        appointer.user_businessCheckOrder(mOrderId, code);
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }

    /**
     * Called after a successful confirmation. It reloads the details directly, bypassing loadData,
     * so respInfo clears and rebuilds the rows and hides the button once the status is 1.
     */
    public void respCheckOrder() {
        showToast("商家已核销");
        appointer.user_businessCheckInfo(mCode);
    }
}
