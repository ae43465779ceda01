/*
 * A bottom popup with two actions: close simply dismisses it, while the WeChat action passes the
 * stored ShareInfoBean and the tapped view to UmengMainUtil.shareUmengSocialUtil for the hosting
 * Activity and then dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.ShareInfoBean;
import com.telvivo.jinxin.park.umeng.UmengMainUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class VisiterSendWxPopup extends BottomPopupView {

    private ShareInfoBean mData;
    private Activity activity;

    public VisiterSendWxPopup(Context context, ShareInfoBean data) {
        super(context);
        // The context is cast to Activity, so the popup must be built with an Activity context or
        // this throws ClassCastException.
        activity = (Activity) context;
        mData = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Views.find(this,R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Views.find(this,R.id.tv_wx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no data the share call is skipped but the popup still closes.
                if(mData != null){
                    UmengMainUtil.shareUmengSocialUtil(activity, view, mData);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_visiter_send_wx_pop;
    }
}
