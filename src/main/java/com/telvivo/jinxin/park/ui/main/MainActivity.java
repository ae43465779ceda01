/*
 * Splash screen that gates entry into the app. On a fresh start it either continues at once, if
 * the protocol was already accepted, or shows ProtocolAgreeDialog first. Agreeing saves the flag,
 * initialises the SDK and continues; exiting just closes the screen. Continuing means a delayed
 * version check in MainAppointer, which calls back into beginStart to navigate and close this
 * screen.
 */
package com.telvivo.jinxin.park.ui.main;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.InitialSDK;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;
import com.telvivo.jinxin.park.ui.dialog.ProtocolAgreeDialog;
import com.telvivo.jinxin.park.utils.AccountUtil;

public class MainActivity extends ParkBaseActivity {
    /**
     * Built with this activity at construction; the appointer calls back showToast,
     * dismissProgress and beginStart on it.
     */
    private MainAppointer appointer = new MainAppointer(this);
    private long sleepTime = 2000;

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
        // 仅被带到前台时直接关闭，不再重复进入
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Only reached on a real launch; a relaunch that merely brought the task forward has
        // already returned above.
        initView();
    }

    public void initView() {
        // Must be assigned before onNextPage runs, because the delayed version check is posted on
        // this view.
        tv_debug_info = findViewById(R.id.tv_debug_info);
        if (AccountUtil.getInstance().isProtocolAgree()) {
            onNextPage();
        } else {
            ProtocolAgreeDialog.showDialog(this, new ProtocolAgreeDialog.OnProtocolListener() {

                @Override
                public void onAgree() {
                    AccountUtil.getInstance().setProtocolAgree(true);
                    // In this activity the SDK is initialised only on the agree path; the
                    // already-agreed branch above goes straight to onNextPage.
                    InitialSDK.initActivity(getApplicationContext());
                    onNextPage();
                }

                @Override
                public void onExit() {
                    // Declining closes the splash without navigating anywhere or saving the flag.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected int getBodyLayout() {
        return R.layout.activity_main;
    }

    /**
     * MainAppointer calls this when the version check fails, finds no newer version, or the user
     * postpones the update. Finishing afterwards removes the splash, so back does not return to
     * it.
     */
    protected void beginStart() {
        AppPageDispatch.beginNavigationActivity(this);
        finish();
    }

    private TextView tv_debug_info;
    private ImageView img;
    private ImageView img2;

    private void onNextPage() {
        // The delay is posted on a view of this activity; with sleepTime 2000 the version check
        // runs about two seconds after this call, and it continues into the app.
        tv_debug_info.postDelayed(new Runnable() {
            @Override
            public void run() {
                appointer.get_version();
            }
        }, sleepTime);
    }
}
