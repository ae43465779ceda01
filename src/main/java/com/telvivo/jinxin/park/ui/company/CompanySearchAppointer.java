/*
 * Presenter for CompanySearchFragment; of its four methods only user_lookAfterSearch acts on the
 * view, showing its progress indicator, and user_addStatisticHotSearch returns at once on an empty
 * key.
 */
package com.telvivo.jinxin.park.ui.company;

import android.text.TextUtils;

import com.telvivo.base.lib.ui.base.BaseAppointer;

public class CompanySearchAppointer extends BaseAppointer<CompanySearchFragment> {

    public CompanySearchAppointer(CompanySearchFragment view) {
        super(view);
    }


    public void user_addStatisticHotSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
    }

    public void user_delRecentSearch() {
    }


    public void getHotSearch(int type) {
    }

    public void user_lookAfterSearch(String keyword) {
        view.showProgress();
    }


}
