// Stand-in for Pgyer's com.pgyer.pgyersdk.callback.CheckoutVersionCallBack: the answer of an update check.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutVersionCallBack {

    void onSuccess(CheckSoftModel model);

    void onFail(String errorMsg);
}
