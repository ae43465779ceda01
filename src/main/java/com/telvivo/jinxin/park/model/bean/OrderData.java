/*
 * Maps an order's status fields onto its list-item views: a status label, its selected state, and
 * which action buttons are shown. The method first hides the button row and all four buttons, then
 * shows only the ones the matched status needs. Takeout orders (orderType 1) and all other order
 * types number their statuses differently, so each is checked in its own branch. After-sale state
 * replaces the normal label only for paid orders that are not yet finished.
 */
package com.telvivo.jinxin.park.model.bean;

import android.view.View;
import android.widget.TextView;

import com.telvivo.jinxin.park.model.network.resp.OrderVo;

public class OrderData {


    public static void setOrderStatusView(TextView tv_status, View rl_btns, TextView tv_rwfundMoney, TextView tv_goEvalution, TextView tv_showQrcode, TextView tv_topay, OrderVo data) {

        // This reset must come first, or views bound again for another order would keep that
        // order's buttons.
        rl_btns.setVisibility(View.GONE);
        tv_rwfundMoney.setVisibility(View.GONE);
        tv_goEvalution.setVisibility(View.GONE);
        tv_showQrcode.setVisibility(View.GONE);
        tv_topay.setVisibility(View.GONE);

        // All four values are read from data, so data must not be null.
        int orderStatus = data.orderStatus;
        int isAftersale= data.isAftersale;
        int orderType = data.orderType;
        int aftersaleStatus = data.aftersaleStatus;

        // Takeout statuses: -1 unpaid, 0 paid, 1 awaiting delivery, 2 delivering, 3 awaiting
        // review, 4 completed, 5 refunded, 6 expired, 7 cancelled. Any other value sets no label
        // and leaves the earlier text in place.
        if(orderType ==  1){ //orderType=1外卖

            //未支付、已支付、待配送、配送中、已完成、已取消
            if( orderStatus == -1 ){ //待付款
                tv_status.setText("待支付");
                // Selected is set for unpaid and in-progress states and cleared for after-sale and
                // final states.
                tv_status.setSelected(true);

                rl_btns.setVisibility(View.VISIBLE);
                tv_topay.setVisibility(View.VISIBLE);

            }else if( orderStatus == 0
                    || orderStatus == 1
                    || orderStatus == 2
                    || orderStatus == 3 ){
                // After-sale takes precedence over the delivery stage: the label comes from
                // aftersaleStatus 1 to 6 and the refund button is shown. Any other aftersaleStatus
                // leaves the label text unchanged.
                if( isAftersale == 1 ){

                    if( aftersaleStatus == 1 ){
                        tv_status.setText("退款中");
                    }else if( aftersaleStatus == 2 ){
                        tv_status.setText("退款成功");
                    }else if( aftersaleStatus == 3 ){
                        tv_status.setText("商家拒绝");
                    } else if( aftersaleStatus == 4 ){
                        tv_status.setText("申诉中");
                    }else if( aftersaleStatus == 5 ){
                        tv_status.setText("申诉成功");
                    }else if( aftersaleStatus == 6 ){
                        tv_status.setText("申诉失败");
                    }

                    tv_status.setSelected(false);

                    rl_btns.setVisibility(View.VISIBLE);
                    tv_rwfundMoney.setVisibility(View.VISIBLE);

                }else{
                    // Without after-sale, only status 3 adds a button, the evaluation one.
                    if(orderStatus == 0 ){
                        tv_status.setText("已支付");
                        tv_status.setSelected(true);

                    }else if(orderStatus == 1 ){
                        tv_status.setText("待配送");
                        tv_status.setSelected(true);

                    }else if(orderStatus == 2 ){
                        tv_status.setText("配送中");
                        tv_status.setSelected(true);

                    }else if(orderStatus == 3 ){
                        tv_status.setText("待评价");
                        tv_status.setSelected(true);

                        rl_btns.setVisibility(View.VISIBLE);
                        tv_goEvalution.setVisibility(View.VISIBLE);
                    }

                }
            }else if(orderStatus == 4 ){
                tv_status.setText("已完成");
                tv_status.setSelected(false);

            }else if(orderStatus == 5 ){
                tv_status.setText("退款成功");
                tv_status.setSelected(false);

                // A completed refund still shows the refund button, while expired and cancelled
                // orders show none.
                rl_btns.setVisibility(View.VISIBLE);
                tv_rwfundMoney.setVisibility(View.VISIBLE);

            }else if( orderStatus == 6 ){
                tv_status.setText("已过期");
                tv_status.setSelected(false);

            }else if( orderStatus == 7 ){
                tv_status.setText("已取消");
                tv_status.setSelected(false);
            }

        }else{ // 其他订单类型
            //待支付、待核销、待评价、已完成
            if( orderStatus == 0 ){ //待付款

                // Other types count from 0: 0 unpaid, 1 paid, 2 awaiting review, 3 completed, 4
                // refunded, 5 expired, 6 cancelled. So status 4 means completed for takeout but
                // refunded here.
                tv_status.setText("待支付");
                tv_status.setSelected(true);

                rl_btns.setVisibility(View.VISIBLE);
                tv_topay.setVisibility(View.VISIBLE);

            }else if( orderStatus == 1 ){
                // Uses the same after-sale labels as takeout, but only for paid status 1.
                if( isAftersale == 1 ){

                    if( aftersaleStatus == 1 ){
                        tv_status.setText("退款中");
                    }else if( aftersaleStatus == 2 ){
                        tv_status.setText("退款成功");
                    }else if( aftersaleStatus == 3 ){
                        tv_status.setText("商家拒绝");
                    } else if( aftersaleStatus == 4 ){
                        tv_status.setText("申诉中");
                    }else if( aftersaleStatus == 5 ){
                        tv_status.setText("申诉成功");
                    }else if( aftersaleStatus == 6 ){
                        tv_status.setText("申诉失败");
                    }

                    tv_status.setSelected(false);

                    rl_btns.setVisibility(View.VISIBLE);
                    tv_rwfundMoney.setVisibility(View.VISIBLE);

                }else{
                    // Paid but not yet verified, so the QR code button is shown.
                    tv_status.setText("待核销");
                    tv_status.setSelected(true);

                    // 已支付
                    rl_btns.setVisibility(View.VISIBLE);
                    tv_showQrcode.setVisibility(View.VISIBLE);
                }
            }else if( orderStatus == 2 ){
                tv_status.setText("待评价");
                tv_status.setSelected(true);

                rl_btns.setVisibility(View.VISIBLE);
                tv_goEvalution.setVisibility(View.VISIBLE);

            }else if(orderStatus == 3 ){
                tv_status.setText("已完成");
                tv_status.setSelected(false);

            }else if(orderStatus == 4 ){
                // Unlike takeout, a refunded order here shows no buttons.
                tv_status.setText("退款成功");
                tv_status.setSelected(false);

            }else if( orderStatus == 5 ){
                tv_status.setText("已过期");
                tv_status.setSelected(false);

            }else if( orderStatus == 6 ){
                tv_status.setText("已取消");
                tv_status.setSelected(false);
            }

        }

    }
}
