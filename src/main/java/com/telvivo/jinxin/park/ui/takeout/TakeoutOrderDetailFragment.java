/*
 * Shows one takeout order, identified by the "key_id" intent extra, and offers the actions its
 * state allows. loadData calls setRefreshData, which sends sendRefreshOrderList and asks the
 * appointer for the order. The result reaches respOrderInfo, which stores it in mOrderInfo, hides
 * the optional sections again, and rebuilds the title, status blocks, action buttons, goods rows
 * and info rows from orderType, orderStatus, isAftersale and aftersaleStatus. Action buttons come
 * from getViewListInfo by a numeric type. Their click handlers read mOrderInfo when tapped, so
 * they do nothing until an order has loaded. A refresh follows a cancelled refund, a platform
 * request, a payment that returns RESULT_OK on request 200, and a "user_getOrderInfo" event.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.model.eventbus.EventModelObject;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.OrderPartInfoBean;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.GoodSubVo;
import com.telvivo.jinxin.park.model.network.resp.OrderInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.OrderCancleAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.PlatformIntervenePopup;
import com.telvivo.jinxin.park.umeng.UmengMainUtil;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.zxing.biulib.encode.CodeCreator;

import java.util.ArrayList;
import java.util.List;

public class TakeoutOrderDetailFragment extends ParkBaseFragment {

    /**
     * Sends the order requests and the follow-up calls (cancel refund, platform request). It is
     * built with this fragment so results can come back to it.
     */
    private TakeoutOrderDetailAppointer appointer = new TakeoutOrderDetailAppointer(this);
    /**
     * Every request on this screen uses this id. It is 0 when the launching intent has no "key_id"
     * extra.
     */
    private int mOrderId;
    private int mStatusbarHeight;
    private LinearLayout ll_title_custom;
    private TextView tv_title_status;
    private TextView tv_time_ziti;
    private TextView tv_evaluate_mine;
    private TextView tv_appeal;
    private View ll_qrcode;
    private ImageView img_qrcode;
    private TextView tv_qrcode;
    private View ll_btns;
    private LinearLayout ll_addview_btns;
    private LinearLayout ll_refund;
    private TextView tv_refund_price;
    private TextView tv_refund_status;
    private TextView tv_business_name;
    private LinearLayout ll_addview;
    private TextView tv_package_fee;
    private TextView tv_actualfee;
    private LinearLayout ll_hexiao;
    private LinearLayout ll_addview_hexiao;
    private LinearLayout ll_info;
    private LinearLayout ll_addview_info;
    /**
     * Last order passed to respOrderInfo. It is null until the first response, and each click
     * handler checks for that before using it.
     */
    private OrderInfoVo mOrderInfo;

    public static TakeoutOrderDetailFragment newInstance() {
        return new TakeoutOrderDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id from the host activity's intent rather than fragment arguments, so
        // newInstance needs no parameters.
        mOrderId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_takeout_order_detail, container, false);
        // Passes the inflated layout as the ViewGroup argument to the base class, so the layout
        // root must be a ViewGroup or this cast throws ClassCastException.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(final View rootView) {
        // Each lookup keeps a reference that hideSections and respOrderInfo use later, so every id
        // must exist in fragment_takeout_order_detail.
        ll_title_custom = Views.find(rootView, R.id.ll_title_custom);

        Views.find(rootView, R.id.tv_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().finish();
            }
        });

        tv_title_status = Views.find(rootView, R.id.tv_title_status);
        tv_time_ziti = Views.find(rootView, R.id.tv_time_ziti);
        tv_evaluate_mine = Views.find(rootView, R.id.tv_evaluate_mine);
        tv_appeal = Views.find(rootView, R.id.tv_appeal);
        ll_qrcode = Views.find(rootView, R.id.ll_qrcode);
        img_qrcode = Views.find(rootView, R.id.img_qrcode);
        tv_qrcode = Views.find(rootView, R.id.tv_qrcode);
        ll_btns = Views.find(rootView, R.id.ll_btns);
        ll_addview_btns = Views.find(rootView, R.id.ll_addview_btns);
        ll_refund = Views.find(rootView, R.id.ll_refund);
        tv_refund_price = Views.find(rootView, R.id.tv_refund_price);
        tv_refund_status = Views.find(rootView, R.id.tv_refund_status);
        tv_business_name = Views.find(rootView, R.id.tv_business_name);
        ll_addview = Views.find(rootView, R.id.ll_addview);
        tv_package_fee = Views.find(rootView, R.id.tv_package_fee);
        tv_actualfee = Views.find(rootView, R.id.tv_actualfee);
        ll_hexiao = Views.find(rootView, R.id.ll_hexiao);
        ll_addview_hexiao = Views.find(rootView, R.id.ll_addview_hexiao);
        ll_info = Views.find(rootView, R.id.ll_info);
        ll_addview_info = Views.find(rootView, R.id.ll_addview_info);
    }

    @Override
    public void loadData() {
        // Starts the order request first, then sizes the title bar and hides the optional
        // sections. hideSections needs the views bound in initView.
        visibleLoading();

        setRefreshData();

        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        // Top padding equal to the status bar height moves the custom title bar's content below
        // the status bar.
        ll_title_custom.setPadding(0, mStatusbarHeight, 0 ,0);
        hideSections();
    }

    /**
     * Every optional section starts hidden before the order arrives, and again on each reload.
     * respOrderInfo shows only the ones the current status needs.
     */
    private void hideSections() {
        tv_time_ziti.setVisibility(View.GONE);
        tv_evaluate_mine.setVisibility(View.GONE);
        tv_appeal.setVisibility(View.GONE);
        ll_qrcode.setVisibility(View.GONE);
        ll_btns.setVisibility(View.GONE);
        ll_refund.setVisibility(View.GONE);

        ll_hexiao.setVisibility(View.GONE);
        ll_info.setVisibility(View.GONE);
    }

    private void setRefreshData() {
        // Each reload also sends sendRefreshOrderList, so the list screen is told to refresh after
        // every change made here.
        EventBusDispatch.sendRefreshOrderList();
        appointer.user_getOrderInfo(mOrderId);
    }

    public void respInfo() {
    }

    public void respOrderInfo(OrderInfoVo data) {
        // A null response keeps whatever the screen already shows.
        if (data == null) {
            return;
        }
        mOrderInfo = data;
        // Clears the state from any earlier response, so sections shown for an old status do not
        // stay after the status changes.
        hideSections();

        int orderType = data.orderType;
        int orderStatus = data.orderStatus;
        int isAftersale = data.isAftersale;
        int aftersaleStatus = data.aftersaleStatus;

        // For orderType 1 only a placeholder title is set. The status branches, the fee label and
        // the ll_hexiao section are skipped, but the business, goods and info rows below are still
        // filled.
        if (orderType == 1) {
            tv_title_status.setText("配送状态，下次迭代...");

        } else {
            if (orderStatus == 0) {
                tv_title_status.setText("等待用户支付");
                ll_btns.setVisibility(View.VISIBLE);
                ll_addview_btns.removeAllViews();
                // The order of addView sets the order of the buttons on screen. Here the buttons
                // are contact (2), cancel (3) and pay (1).
                ll_addview_btns.addView(getViewListInfo(2));
                ll_addview_btns.addView(getViewListInfo(3));
                ll_addview_btns.addView(getViewListInfo(1));

            } else if (orderStatus == 1) {
                tv_title_status.setText("自提地点: " + data.pickAddress);
                tv_time_ziti.setVisibility(View.VISIBLE);
                tv_time_ziti.setText("自提时间: " + data.predicatePickTime);
                ll_qrcode.setVisibility(View.VISIBLE);
                // creatQr draws nothing when pickCode is empty, but tv_qrcode still shows the
                // label with an empty code.
                creatQr(img_qrcode, data.pickCode);
                tv_qrcode.setText("券码：" + data.pickCode);

                // An after-sale order overrides the pickup view. It hides tv_time_ziti and shows
                // the refund block with actualFee as the refund amount. Each aftersaleStatus below
                // then decides the title, the QR section and the buttons.
                if (isAftersale == 1) {
                    //退款状态  1退款中2退款成功3退款失败4申诉中5申诉成功6申诉失败
                    tv_time_ziti.setVisibility(View.GONE);
                    ll_refund.setVisibility(View.VISIBLE);
                    tv_refund_price.setText("退款金额：￥" + data.actualFee);

                    if (aftersaleStatus == 1) {
                        tv_title_status.setText("订单退款中");
                        tv_refund_status.setText("退款中");
                        tv_refund_status.setSelected(false);

                        ll_qrcode.setVisibility(View.GONE);
                        ll_btns.setVisibility(View.VISIBLE);
                        ll_addview_btns.removeAllViews();
                        ll_addview_btns.addView(getViewListInfo(2));
                        ll_addview_btns.addView(getViewListInfo(6));

                    } else if (aftersaleStatus == 2) {
                        // A successful refund shows no action buttons.
                        tv_title_status.setText("订单已取消");
                        tv_refund_status.setText("退款成功");
                        tv_refund_status.setSelected(false);
                        ll_qrcode.setVisibility(View.GONE);

                    } else if (aftersaleStatus == 3) {
                        // The title is not replaced here, so it keeps the pickup address set
                        // above, and ll_qrcode stays visible. The buttons are contact (2) and
                        // platform request (7).
                        tv_refund_status.setText("退款失败");
                        tv_refund_status.setSelected(true);
                        ll_btns.setVisibility(View.VISIBLE);
                        ll_addview_btns.removeAllViews();
                        ll_addview_btns.addView(getViewListInfo(2));
                        ll_addview_btns.addView(getViewListInfo(7));

                    } else if (aftersaleStatus == 4) {
                        tv_title_status.setText("用户发起申诉，平台处理中");
                        tv_refund_status.setText("申诉中");
                        tv_refund_status.setSelected(false);
                        ll_qrcode.setVisibility(View.GONE);
                        ll_btns.setVisibility(View.VISIBLE);
                        ll_addview_btns.removeAllViews();
                        ll_addview_btns.addView(getViewListInfo(8));
                        ll_addview_btns.addView(getViewListInfo(2));
                        ll_addview_btns.addView(getViewListInfo(5));

                    } else if (aftersaleStatus == 5) {
                        // Shows the same three buttons as status 4: contact platform, contact
                        // merchant and appeal record.
                        tv_title_status.setText("订单已取消，申诉成功");
                        tv_refund_status.setText("退款成功");
                        tv_refund_status.setSelected(false);
                        ll_qrcode.setVisibility(View.GONE);
                        ll_btns.setVisibility(View.VISIBLE);
                        ll_addview_btns.removeAllViews();
                        ll_addview_btns.addView(getViewListInfo(8));
                        ll_addview_btns.addView(getViewListInfo(2));
                        ll_addview_btns.addView(getViewListInfo(5));

                    } else if (aftersaleStatus == 6) {
                        // Like status 3, this keeps the pickup-address title and the QR section.
                        // It offers contact (3… no) contact (2) and appeal record (5).
                        tv_refund_status.setText("申诉失败");
                        tv_refund_status.setSelected(true);
                        ll_btns.setVisibility(View.VISIBLE);
                        ll_addview_btns.removeAllViews();
                        ll_addview_btns.addView(getViewListInfo(2));
                        ll_addview_btns.addView(getViewListInfo(5));
                    }

                } else {
                    // Without an after-sale request the buttons are cancel (3) and contact (2).
                    // The appeal record (5) is added only when isAppeal is 1.
                    ll_qrcode.setVisibility(View.VISIBLE);
                    ll_btns.setVisibility(View.VISIBLE);
                    ll_addview_btns.removeAllViews();
                    ll_addview_btns.addView(getViewListInfo(3));
                    ll_addview_btns.addView(getViewListInfo(2));

                    if (data.isAppeal == 1) {
                        ll_addview_btns.addView(getViewListInfo(5));
                    }
                }

            } else if (orderStatus == 2) {
                //已核销
                tv_title_status.setText("订单已核销，期待您的评价!");
                // The selected state of tv_title_status is set on each terminal status so its
                // styling matches the message. Statuses 0 and 1 leave it as it was.
                tv_title_status.setSelected(true);
                ll_btns.setVisibility(View.VISIBLE);
                ll_addview_btns.removeAllViews();
                ll_addview_btns.addView(getViewListInfo(4));
                ll_addview_btns.addView(getViewListInfo(2));

            } else if (orderStatus == 3) {
                //已完成
                tv_title_status.setText("订单已完成，期待您的再次光临!");
                tv_title_status.setSelected(false);
                tv_evaluate_mine.setVisibility(View.VISIBLE);
                // Opens the user's own evaluation for mOrderId. This link appears only for status
                // 3, while status 2 offers the evaluate button (4) instead.
                tv_evaluate_mine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginTakeoutMineEvaluateActivity(getBaseActivity(), mOrderId);
                    }
                });

            } else if (orderStatus == 4) {
                tv_title_status.setText("订单已取消");
                tv_title_status.setSelected(false);
                ll_refund.setVisibility(View.VISIBLE);
                tv_refund_price.setText("退款金额：￥" + data.actualFee);
                tv_refund_status.setText("退款成功");
                tv_refund_status.setSelected(false);
                // The appeal-record link appears only when isAppeal is 1. Its handler reads
                // saleServiceId from mOrderInfo when tapped.
                if (data.isAppeal == 1) {
                    tv_appeal.setVisibility(View.VISIBLE);
                    tv_appeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOrderInfo == null) {
                                return;
                            }
                            //申诉记录
                            AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, mOrderInfo.saleServiceId);
                        }
                    });
                }

            } else if (orderStatus == 5) {
                tv_title_status.setText("订单已过期");
                tv_title_status.setSelected(false);

            } else if (orderStatus == 6) {
                tv_title_status.setText("订单已取消");
                tv_title_status.setSelected(false);
            }

            // The same actualFee is labelled 合计 for statuses 4, 5 and 6 and 实付 for all other
            // statuses. For example, actualFee 25.0 on status 5 shows "合计：￥ 25.0".
            if (orderStatus == 4 || orderStatus == 5 || orderStatus == 6) {
                tv_actualfee.setText("合计：￥ " + data.actualFee);
            } else {
                tv_actualfee.setText("实付：￥ " + data.actualFee);
            }

            // ll_hexiao shows one row, the pickTime, only for statuses 2 and 3. Other statuses
            // leave it hidden by hideSections.
            if (orderStatus == 2 || orderStatus == 3) {
                ll_hexiao.setVisibility(View.VISIBLE);
                List<OrderPartInfoBean> list = new ArrayList<>();
                list.add(new OrderPartInfoBean("核销时间", data.pickTime));
                setOrderInfoData(ll_addview_hexiao, list);
            }
        }

        // The listener is set on every response, even when ll_refund stays hidden. It opens the
        // refund detail for mOrderId.
        ll_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginOrderRefundDetailActivity(getBaseActivity(), mOrderId);
            }
        });

        //商品
        tv_business_name.setText(data.businessName);
        tv_business_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this response's businessId. Each later response installs a new listener
                // with its own data.
                AppPageDispatch.beginTakeoutMacketDetailActivity(getBaseActivity(), data.businessId);
            }
        });

        // Clearing first keeps reloads from stacking duplicate goods rows.
        ll_addview.removeAllViews();
        for (GoodSubVo item : data.goodsList) {
            ll_addview.addView(getViewInfo(item));
        }
        tv_package_fee.setText("￥ " + data.packageFee);

        //订单信息
        ll_info.setVisibility(View.VISIBLE);
        List<OrderPartInfoBean> list = new ArrayList<>();
        // The four-argument form carries the action text "复制" and a listener that copies orderNo.
        // setOrderInfoData shows them in tv_copy when the bean's isShowRight is set.
        list.add(new OrderPartInfoBean("订单编号", data.orderNo, "复制", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengMainUtil.copyClipboard(getBaseActivity(), data.orderNo);
            }
        }));
        list.add(new OrderPartInfoBean("订单备注", data.remark));
        list.add(new OrderPartInfoBean("下单时间", data.createTime));
        list.add(new OrderPartInfoBean("餐具", getTableware(data.tableware)));
        setOrderInfoData(ll_addview_info, list);
    }

    /**
     * The value the order screen sends: 0 none, above 10 by the meal (entry 1), n sets shown by
     * entry n + 1. For example, 2 shows "2份" and 12 shows entry 1.
     */
    private String getTableware(int tableware) {
        // Worked values: 0 gives index 0, 3 gives index 4, 10 gives index 11, and 11 gives index
        // 1. Index 11 requires default_array_tableware to hold at least 12 entries.
        int type = tableware > 10 ? 1 : tableware == 0 ? 0 : tableware + 1;
        return getResources().getStringArray(R.array.default_array_tableware)[type];
    }

    /*
    type   1.立即支付   2.联系商家    3.取消订单   4.去评价   5.查看申诉记录   6.取消退款   7.申请平台介入   8.联系平台
     */
    private View getViewListInfo(int type) {
        // The item is inflated without a parent, so its layout params are set here. -2 is
        // WRAP_CONTENT, and weight 1 lets the buttons share the spare space in ll_addview_btns. An
        // unlisted type returns the item with its default icon and text and no click action.
        View view = View.inflate(getContext(), R.layout.item_order_detail_btn_sub, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.weight = 1f;
        view.setLayoutParams(params);

        ImageView imgLogo = Views.find(view, R.id.img_sub_logo);
        TextView tvName = Views.find(view, R.id.tv_sub_name);

        if (type == 1) {
            imgLogo.setImageResource(R.drawable.park_order_pay);
            tvName.setText("立即支付");
            tvName.setTextColor(getResources().getColor(R.color.colorAccent));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    // Reads mOrderInfo when tapped, not when the button was built, so payment
                    // always uses the latest response.
                    showPaymentPop(mOrderInfo);
                }
            });

        } else if (type == 2) {
            imgLogo.setImageResource(R.drawable.park_order_phone);
            tvName.setText("联系商家");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), mOrderInfo.consultPhone);
                }
            });

        } else if (type == 3) {
            imgLogo.setImageResource(R.drawable.park_order_cancle);
            tvName.setText("取消订单");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }

                    // Picks how cancelling starts. orderType 2 with status 0 goes straight to the
                    // refund-reason screen. Any other case, such as orderType 2 with status 1,
                    // first shows OrderCancleAlertPopup with consultPhone, and its confirm action
                    // opens the refund-reason screen.
                    if (mOrderInfo.orderType == 1 && mOrderInfo.orderStatus == -1) {
                        AppPageDispatch.beginOrderRefundReasonActivity(getBaseActivity(), mOrderId);

                    } else if (mOrderInfo.orderType == 2 && mOrderInfo.orderStatus == 0) {
                        AppPageDispatch.beginOrderRefundReasonActivity(getBaseActivity(), mOrderId);

                    } else {
                        new XPopup.Builder(getBaseActivity())
                                .hasShadowBg(true)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                    }
                                })
                                .asCustom(new OrderCancleAlertPopup(getBaseActivity(),mOrderInfo.consultPhone, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppPageDispatch.beginOrderRefundReasonActivity(getBaseActivity(), mOrderId);
                                    }
                                }))
                                .show();
                    }
                }
            });

        } else if (type == 4) {
            imgLogo.setImageResource(R.drawable.park_order_pingjia);
            tvName.setText("去评价");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    AppPageDispatch.beginTakeoutOrderEvaluateActivity(getBaseActivity(), mOrderId);
                }
            });

        } else if (type == 5) {
            imgLogo.setImageResource(R.drawable.park_order_jilu);
            tvName.setText("查看申诉记录");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    AppPageDispatch.beginPlatformInterveneRecordActivity(getBaseActivity(), mOrderId, mOrderInfo.saleServiceId);
                }
            });

        } else if (type == 6) {
            imgLogo.setImageResource(R.drawable.park_order_cancle);
            tvName.setText("取消退款");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
                    configure.content = "确定要取消退款吗？";
                    configure.cancle = "取消";
                    configure.confirm = "确定";
                    configure.confirmColorRes = R.color.colorAccent;
                    new XPopup.Builder(getBaseActivity())
                            .hasShadowBg(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                }
                            })
                            .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                                @Override
                                public boolean onConfirm() {
                                    // Confirming starts the cancel request for saleServiceId. On
                                    // success it shows a toast and reloads the order; a failed
                                    // request triggers neither step here.
                                    appointer.user_cancelOrderSaleService(mOrderInfo.saleServiceId, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... returnObjs) {
                                            showToast("退款已取消");
                                            setRefreshData();
                                        }
                                    });
                                    return false;
                                }

                                @Override
                                public boolean onCancle() {
                                    return false;
                                }
                            }))
                            .show();
                }
            });

        } else if (type == 7) {
            imgLogo.setImageResource(R.drawable.park_order_pingtai);
            tvName.setText("申请平台介入");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    new XPopup.Builder(getContext())
                            .hasShadowBg(true)
                            .setPopupCallback(new SimpleCallback() {
                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                }
                            })
                            .asCustom(new PlatformIntervenePopup(getBaseActivity(), new PlatformIntervenePopup.OnPlatformListener() {
                                @Override
                                public void onInput(String info) {
                                    // Sends the text typed in PlatformIntervenePopup with the
                                    // order id and saleServiceId. Success reloads the order, then
                                    // shows the toast.
                                    appointer.user_doPlatformIntervene(mOrderId, mOrderInfo.saleServiceId, info, new OnResponseCallback() {
                                        @Override
                                        public void onResponse(Object... returnObjs) {
                                            setRefreshData();
                                            showToast("申请已成功");
                                        }
                                    });
                                }
                            }))
                            .show();
                }
            });

        } else if (type == 8) {
            imgLogo.setImageResource(R.drawable.park_order_phone);
            tvName.setText("联系平台");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderInfo == null) {
                        return;
                    }
                    AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), mOrderInfo.platformPhone);
                }
            });
        }
        return view;
    }

    private void showPaymentPop(final OrderInfoVo bean) {
        // AddOrderResp here only carries what PaymentPopup displays; price is the order's
        // actualFee.
        AddOrderResp resp = new AddOrderResp();
        resp.orderNo = "" + bean.businessName;
        resp.price = bean.actualFee;

        // Dragging and touching outside are disabled, so the popup closes only through its own
        // controls.
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), resp, new PaymentPopup.OnPaymentListener() {
                    @Override
                    public void onPay(int payWay) {
                        // The chosen payWay goes into a PayOrderReq of type 1. The payment screen
                        // starts with request code 200, which onActivityResult matches to trigger
                        // a reload.
                        PayOrderReq req = new PayOrderReq();
                        req.orderId = bean.orderId;
                        req.payWay = payWay;
                        req.type = 1;
                        AppPageDispatch.beginPaymentActivity(TakeoutOrderDetailFragment.this, PaymentBean.getTakeoutOrder(req), 200);
                    }
                }))
                .show();
    }

    private View getViewInfo(final GoodSubVo goodsCart) {
        View view = View.inflate(getContext(), R.layout.item_takeout_order_good_list, null);
        ImageView imgPic = Views.find(view, R.id.img_pic);
        TextView tvTitle = Views.find(view, R.id.tv_title);
        TextView tvNum = Views.find(view, R.id.tv_num);
        TextView tvPrice = Views.find(view, R.id.tv_price);

        //展示
        ImageDisplayUtil.displayImage(goodsCart.goodsIndexImage, imgPic);
        tvTitle.setText(goodsCart.goodsName);
        tvNum.setText("x" + goodsCart.amount);
        // %.2f uses the default locale. For example, a singlePrice of 12.5 shows "￥12.50".
        tvPrice.setText(String.format("￥%.2f", goodsCart.singlePrice));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a goods row opens that item's detail page by goodsId.
                AppPageDispatch.beginTakeoutGoodDetailActivity(getBaseActivity(), goodsCart.goodsId);
            }
        });

        return view;
    }

    private void setOrderInfoData(LinearLayout addview, List<OrderPartInfoBean> datas) {
        // Clears first, so a null or empty list leaves the container empty rather than keeping old
        // rows.
        addview.removeAllViews();
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (final OrderPartInfoBean bean : datas) {
            View view = View.inflate(getBaseActivity(), R.layout.item_order_info_part, null);
            TextView tvName = Views.find(view, R.id.tv_name);
            TextView tvContent = Views.find(view, R.id.tv_content);
            TextView tvCopy = Views.find(view, R.id.tv_copy);
            tvName.setText(bean.title);
            tvContent.setText(bean.content);

            // Rows without isShowRight hide tv_copy, so a reused layout never shows a stale
            // action.
            if (bean.isShowRight) {
                tvCopy.setVisibility(View.VISIBLE);
                tvCopy.setText(bean.operateArg);
                tvCopy.setOnClickListener(bean.listener);
            } else {
                tvCopy.setVisibility(View.GONE);
            }
            addview.addView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment screen reloads. A cancelled or failed payment
        // leaves the screen as it was.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            setRefreshData();
        }
    }

    private void creatQr(ImageView imageView, String contentEtString) {
        // With no content the ImageView keeps whatever it showed before.
        if (TextUtils.isEmpty(contentEtString)) {
            return;
        }

        // 获取 logo 这个图片
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Encodes the content as a QR code at a width and height of 440, black on white, and sets
        // it into imageView.
        CodeCreator.builder(getBaseActivity()).encode(contentEtString)
                .backColor(R.color.white)
                .codeColor(R.color.black)
                .codeFormat(CodeCreator.Type.QR)
                .codeWidth(440).codeHeight(440)
                .into(imageView);
    }

    @Override
    protected void onEventModelObject(EventModelObject event) {
        // Only the "user_getOrderInfo" event type reloads this order; other events are ignored.
        if (event.getType().equals("user_getOrderInfo")) {
            setRefreshData();
        }
    }
}
