/*
 * Shows a configurable centred alert with a title, content, optional brief line and cancel and
 * confirm buttons. All text, colours and button visibility come from a MsgPopConfigure passed to
 * the constructor and applied once in onCreate, after the views are found. Button taps go to an
 * OnMsgAlertListener whose boolean result decides whether the popup stays open.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 消息提示框
 */
public class MessageAlertPopup extends CenterPopupView {

    private MsgPopConfigure msgConf;
    private OnMsgAlertListener listener;

    private TextView tv_title;
    private TextView tv_content;
    private Button btn_cancel;
    private Button btn_confirm;
    private View ll_single_line;
    private View ll_breaf;
    private TextView tv_breaf;

    public MessageAlertPopup(Context context, MsgPopConfigure mcf, OnMsgAlertListener onlistener) {
        super(context);
        this.msgConf = mcf;
        this.listener = onlistener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_message_alert;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        loadData();
    }

    private void initView() {
        tv_title = Views.find(this, R.id.tv_title);
        tv_content = Views.find(this, R.id.tv_content);
        btn_cancel = Views.find(this, R.id.btn_cancel);
        btn_confirm = Views.find(this, R.id.btn_confirm);
        ll_single_line = Views.find(this, R.id.ll_single_line);
        ll_breaf = Views.find(this, R.id.ll_breaf);
        tv_breaf = Views.find(this, R.id.tv_breaf);

        // With no listener, or when onCancle returns false, the popup closes; returning true keeps
        // it open so the caller can handle the tap.
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onCancle()) {
                    dismiss();
                }
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onConfirm()) {
                    dismiss();
                }
            }
        });

    }

    /**
     * A null configuration leaves every view as the layout defines it.
     */
    private void loadData() {
        if (msgConf == null) {
            return;
        }

        // 消息标题
        tv_title.setText(msgConf.title);
        // An empty or null title hides the title view entirely instead of leaving an empty gap.
        tv_title.setVisibility(TextUtils.isEmpty(msgConf.title) ? GONE : VISIBLE);
        // Zero in any colour field means no colour resource was set, so the layout's colour is
        // kept.
        if (msgConf.titleColorRes != 0) {
            tv_title.setTextColor(getContext().getResources().getColor(msgConf.titleColorRes));
        }

        // 内容 和文本格式设置
        tv_content.setGravity(msgConf.contentGravite);
        if (msgConf.contentColorRes != 0) {
            tv_content.setTextColor(getContext().getResources().getColor(msgConf.contentColorRes));
        }

        // 显示
        if (msgConf.contentSpan != null) {
            // A span takes priority over plain content, and the link movement method makes
            // clickable spans inside it respond to taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(msgConf.contentSpan);
        } else {
            tv_content.setText(msgConf.content);
        }

        // 取消按钮配置
        if (!TextUtils.isEmpty(msgConf.cancle)) {
            // Button text and colour change only when a label is given; an empty label keeps both
            // the layout's text and colour, even if a colour resource is set.
            btn_cancel.setText(msgConf.cancle);
            if (msgConf.cancleColorRes != 0) {
                btn_cancel.setTextColor(getContext().getResources().getColor(msgConf.cancleColorRes));
            }
        }
        // 确认按钮配置
        if (!TextUtils.isEmpty(msgConf.confirm)) {
            btn_confirm.setText(msgConf.confirm);
            if (msgConf.confirmColorRes != 0) {
                btn_confirm.setTextColor(getContext().getResources().getColor(msgConf.confirmColorRes));
            }
        }

        // The brief section is shown only when text is given.
        if (!TextUtils.isEmpty(msgConf.breafInfo)) {
            tv_breaf.setText(msgConf.breafInfo);
            ll_breaf.setVisibility(VISIBLE);
        }

        // Hides the cancel button and the divider next to it, so only confirm remains.
        if (msgConf.isOnlyConfirm) {
            btn_cancel.setVisibility(GONE);
            ll_single_line.setVisibility(GONE);
        }
    }

    /**
     * Holds the settings read by loadData; changing fields after the popup is created has no
     * effect on views already set up.
     */
    public static class MsgPopConfigure {
        public String breafInfo;
        public String content;
        /**
         * Content is centred unless the caller sets another Gravity value.
         */
        public int contentGravite = Gravity.CENTER;
        public String title;
        public int titleColorRes;
        public int contentColorRes;
        public String cancle;
        public int cancleColorRes;
        public String confirm;
        public int confirmColorRes;

        public SpannableString contentSpan;

        public MsgPopConfigure() {
        }

        public MsgPopConfigure(String title, String content) {
            this.title = title;
            this.content = content;
        }

        /**
         * 是不是该对确认按钮 ，删除取消按钮
         */
        public boolean isOnlyConfirm;

    }

    public interface OnMsgAlertListener {

        public boolean onCancle();

        public boolean onConfirm();
    }


}
