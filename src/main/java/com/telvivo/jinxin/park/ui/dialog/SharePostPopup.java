/*
 * Bottom popup of share targets, all wired to one click handler. Each tap first goes to
 * OnSharePopupListener with the tapped view, then, when a ShareInfoBean was given, to
 * UmengMainUtil.shareUmengSocialUtil with the hosting Activity and that view, and finally the
 * popup dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.ShareInfoBean;
import com.telvivo.jinxin.park.umeng.UmengMainUtil;
import com.lxj.xpopup.core.BottomPopupView;

public class SharePostPopup extends BottomPopupView {
    /**
     * This handler also serves tv_close, so closing runs the outer listener and the share call
     * too. The clicked view is the only thing passed along that tells the targets apart.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onListener != null) onListener.onClick(v);

            if (mShareInfoBean != null ) {
                UmengMainUtil.shareUmengSocialUtil(mAct,v,mShareInfoBean);
            }

            dismiss();
        }
    };
    private OnSharePopupListener onListener;
    private Activity mAct;
    private ShareInfoBean mShareInfoBean;
    private TextView tv_close;
    private Button btn_cancel;
    private boolean isShowPic;

    public SharePostPopup(Context context,ShareInfoBean result,OnSharePopupListener onListener) {
        super(context);

        // The context is cast to Activity, so constructing the popup with any other Context throws
        // ClassCastException.
        mAct = (Activity) context;
        mShareInfoBean = result;
        this.onListener = onListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_close = Views.find(this, R.id.tv_close);
 
        Views.find(this,  R.id.tv_close).setOnClickListener(listener);

        Views.find(this,  R.id.tv_pic).setOnClickListener(listener);
        Views.find(this,  R.id.tv_pyq).setOnClickListener(listener);
        Views.find(this,  R.id.tv_qq).setOnClickListener(listener);
        Views.find(this,  R.id.tv_qzone).setOnClickListener(listener);
        Views.find(this,  R.id.tv_wx).setOnClickListener(listener);
        Views.find(this,  R.id.tv_sina).setOnClickListener(listener);

        // isShowPic chooses VISIBLE or INVISIBLE, and INVISIBLE keeps each hidden entry's space in
        // the layout. As a boolean field it starts false.
        Views.find(this,  R.id.tv_copy).setVisibility(isShowPic ? VISIBLE : INVISIBLE);
        Views.find(this,  R.id.tv_pic).setVisibility(isShowPic ? VISIBLE : INVISIBLE);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share_post;
    }

    public interface OnSharePopupListener {
        void onClick(View v);
    }
}
