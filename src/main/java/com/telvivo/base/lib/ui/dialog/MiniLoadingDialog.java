/*
 * Shows a small loading dialog with a spinner view and a tip text in a custom theme. The
 * constructors that take a message chain to the theme constructor and then inflate the layout. The
 * plain (context, theme) constructor leaves the views unset, which is why updateMessage, show and
 * dismiss null-check them. show starts the spinner after the window is up, and dismiss stops it
 * before the window goes.
 */
package com.telvivo.base.lib.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.widget.progress.MiniLoadingView;

public class MiniLoadingDialog extends AppCompatDialog {
    private View mContentView;
    private MiniLoadingView mLoadingView;
    private TextView mTvTipMessage;

    /**
     * Uses the default tip text "loading..." and the mini-loading theme.
     */
    public MiniLoadingDialog(Context context) {
        this(context, R.style.XUIDialog_Custom_MiniLoading);
        initView("loading...");
    }

    public MiniLoadingDialog(Context context, String tipMessage) {
        this(context, R.style.XUIDialog_Custom_MiniLoading);
        initView(tipMessage);
    }

    public MiniLoadingDialog(Context context, int theme, String tipMessage) {
        this(context, theme);
        initView(tipMessage);
    }

    public MiniLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initView(String tipMessage) {
        View view = getLayoutInflater().inflate(R.layout.libbase_dialog_mini_loading, null);
        setContentView(view);
        mContentView = view;

        setCanceledOnTouchOutside(true);
        mLoadingView = (MiniLoadingView) findViewById(R.id.mini_loading_view);
        mTvTipMessage = (TextView) findViewById(R.id.tv_tip_message);

        updateMessage(tipMessage);
    }


    /**
     * Sets the window size in pixels through its layout params and returns this, so calls can be
     * chained. It reads the current window attributes, so call it only after a constructor has
     * run.
     */
    public MiniLoadingDialog setDialogSize(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
        return this;
    }


    public void updateMessage(String tipMessage) {
        if (mTvTipMessage != null) {
            mTvTipMessage.setText(tipMessage);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mLoadingView != null) {
            mLoadingView.start();
        }
    }

    @Override
    public void dismiss() {
        if (mLoadingView != null) {
            mLoadingView.stop();
        }
        super.dismiss();
    }
}
