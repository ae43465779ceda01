// Stand-in for Pgyer's update check (com.pgyer.pgyersdk.PgyerSDKManager). The distribution service is not
// rebuilt: the check answers, on the main thread, that there is no new version.
package com.pgyer.pgyersdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutVersionCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

public class PgyerSDKManager {

    public static void checkSoftwareUpdate(Activity activity, final CheckoutVersionCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(new CheckSoftModel()));
    }
}
