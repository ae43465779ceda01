package com.telvivo.base.lib.widget.web;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Passes page load progress to the given bar, or when there is none to the XWebView's own bar
 * (see XWebView.showProgressBar). The activity is not used.
 */
public class MyWebChromeClient extends WebChromeClient {
    private final ProgressBar mProgressBar;

    public MyWebChromeClient(Activity activity, ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            XWebView.setProgress(mProgressBar, newProgress);
        } else if (view instanceof XWebView) {
            ((XWebView) view).onProgressChanged(newProgress);
        }
    }
}
