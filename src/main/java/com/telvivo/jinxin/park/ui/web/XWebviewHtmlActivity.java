/*
 * Loads an HTML string or a URL from the intent into the base web screen, with an optional toolbar
 * title. Back always finishes the screen instead of walking the web history. setOk finishes with
 * RESULT_OK or RESULT_CANCELED.
 */
package com.telvivo.jinxin.park.ui.web;

import android.text.TextUtils;
import android.view.View;

public class XWebviewHtmlActivity extends XWebBaseActivity {

    private String url = URL_WEB_BASE + "/registerClause";
    private String xmlH5;
    private String title;

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        // This replaces the default clause URL, so url becomes null when the intent has no "url"
        // extra.
        url = getIntent().getStringExtra("url");
        xmlH5 = getIntent().getStringExtra("xmlH5");
        title = getIntent().getStringExtra("title");

    }

    @Override
    protected void doAfterContentView() {
        super.doAfterContentView();
    }

    @Override
    public void loadData() {
        setToolBarTitle(TextUtils.isEmpty(title) ? "" : title);
        setBackNavigationIcon();

        // Inline HTML takes priority over url; if both are empty, nothing is loaded.
        if (!TextUtils.isEmpty(xmlH5)) {
            mXwebview.loadDataWithBaseURL(null, xmlH5, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            mXwebview.loadUrl(url);
        }
    }

    @Override
    protected void reloadData(View view) {
        mXwebview.reload();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void setOk(boolean ok) {
        if (ok) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
