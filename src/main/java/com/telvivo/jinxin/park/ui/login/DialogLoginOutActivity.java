/*
 * Shows a full-screen confirmation that neither back nor a touch outside can dismiss. Both buttons
 * open the navigation activity and close this dialog, and the confirm button also opens the login
 * screen.
 */
package com.telvivo.jinxin.park.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class DialogLoginOutActivity extends ParkBaseActivity {

    private TextView tv_title;
    private TextView btn_cancel;
    private TextView btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // These flags let the dialog appear over the lock screen, turn the screen on and keep it
        // on while it shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must follow setContentView, because it looks up views in this layout.
        setContentView(R.layout.activity_dialog_login_out2);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        tv_title = (TextView) Views.find(this, R.id.tv_title);
        btn_cancel = (TextView) Views.find(this, R.id.btn_cancel);
        // Cancel still routes to the navigation screen rather than only closing.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNavigationActivity(DialogLoginOutActivity.this);
                finish();
            }
        });
        btn_ok = (TextView) Views.find(this, R.id.btn_ok);
        Views.find(this, R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        AppPageDispatch.beginNavigationActivity(DialogLoginOutActivity.this);
        AppPageDispatch.beginLogin(DialogLoginOutActivity.this);
        finish();
    }

    @Override
    public void loadData() {
        // With this and the empty onBackPressed, only the two buttons close the dialog.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {

    }
}
