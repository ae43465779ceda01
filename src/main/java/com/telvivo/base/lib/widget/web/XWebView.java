/*
 * The WebViewClient set in the constructor tracks one page load. onPageStarted clears the error
 * flag and reports progress 0, onReceivedError sets the flag for main-frame failures, and
 * onPageFinished reports 100 and shows or hides the error view from the flag. MyWebChromeClient
 * feeds intermediate progress through onProgressChanged and shares setProgress for bars this view
 * does not hold. The bar and the error view are both optional and can be attached later.
 */
package com.telvivo.base.lib.widget.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * WebView with JavaScript on, a progress bar that hides when a page is done, and an error view
 * that shows when the main page fails to load and hides after a later success.
 */
public class XWebView extends WebView {
    private ProgressBar mProgressBar;
    private LinearLayout mErrorView;
    /**
     * Whether the current main page failed; read only in onPageFinished.
     */
    private boolean mError;

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mError = false;
                onProgressChanged(0);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images leave the flag unset.
                if (request.isForMainFrame()) {
                    mError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onProgressChanged(100);
                if (mErrorView != null) {
                    mErrorView.setVisibility(mError ? VISIBLE : GONE);
                }
            }
        });
    }

    public void showProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /**
     * Clicking the error view calls retry, which usually reloads.
     */
    public void setLl_show_error(LinearLayout errorView, View.OnClickListener retry) {
        mErrorView = errorView;
        errorView.setOnClickListener(retry);
    }

    void onProgressChanged(int progress) {
        if (mProgressBar != null) {
            setProgress(mProgressBar, progress);
        }
    }

    static void setProgress(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress);
        // Any value below 100 shows the bar, so onPageStarted's 0 shows it and onPageFinished's
        // 100 hides it.
        progressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
    }
}
