/*
 * Base screen hosting an XWebView with a progress bar and an error panel that reloads the page
 * when clicked. Once the content view is set, initView looks up the three views and then
 * initListener wires them, so subclasses can use mXwebview from loadData onward. Back steps
 * through the web history while canGoBack allows it. onDestroy pauses the web view's timers and
 * destroys it.
 */
package com.telvivo.jinxin.park.ui.web;

import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.web.MyWebChromeClient;
import com.telvivo.base.lib.widget.web.XWebView;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class XWebBaseActivity extends ParkBaseActivity {
    /**
     * Root address for H5 pages; XWebviewHtmlActivity appends a path to it for its default URL.
     */
    public static final String URL_WEB_BASE = F.H5_URL;
    protected XWebView mXwebview;
    protected String mCallbackName;
    private ProgressBar mProgressbar;
    private LinearLayout mLlShowError;
    /**
     * Never changed in this class, so back always tries the web history first.
     */
    private boolean canGoBack = true;

    @Override
    protected int getBodyLayout() {
        return R.layout.activity_xweb_base;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXwebview != null) {
            // WebView.pauseTimers pauses JavaScript timers for every WebView in the process, not
            // just this one.
            mXwebview.pauseTimers();
            mXwebview.destroy();
            // Cleared so that the null check in onBackPressed skips the destroyed view.
            mXwebview = null;
        }
    }

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void doAfterContentView() {
        // initView must run first, because initListener dereferences all three views it finds.
        initView();
        initListener();
    }

    public void initView() {
        mXwebview = (XWebView) Views.find(this, R.id.webview);
        mProgressbar = (ProgressBar) Views.find(this, R.id.progressbar);
        mLlShowError = (LinearLayout) Views.find(this, R.id.ll_show_error);
    }

    private void initListener() {
        mXwebview.setWebChromeClient(new MyWebChromeClient(XWebBaseActivity.this, null));
        mXwebview.showProgressBar(mProgressbar);
        mXwebview.setLl_show_error(mLlShowError, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重新加载
                mXwebview.reload();
            }
        });
    }

    @Override
    public void loadData() {
        setBackNavigationIcon();
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back behaviour when the view is gone or has no history.
        if (canGoBack && mXwebview != null && mXwebview.canGoBack()) {
            mXwebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void clearCookie() {
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }


    private void clearAllData() {
        WebStorage storageManager = WebStorage.getInstance();
        storageManager.deleteAllData();
    }

}
