/*
 * Asks the server for the latest version for device "android", then either lets the splash
 * continue or shows an update dialog. The call is registered while in flight and removed again in
 * both callbacks. A cancelled call returns early without touching the view. An HTTP error, an
 * unsuccessful body or a network failure all fall back to view.beginStart, so a failed check never
 * blocks entry. When the server version is higher than the installed version code, a dialog that
 * cannot be cancelled offers web download, postpone or close, and in-app upgrade.
 */
package com.telvivo.jinxin.park.ui.main;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.ui.base.BaseDispatchAct;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.VersionVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainAppointer extends BaseAppointer<MainActivity> {
    public MainAppointer(MainActivity view) {
        super(view);
    }

    public void get_version() {
        Map<String, String> map = Datas.paramsOf(
                "device", "android"
        );
        // The second createService argument is null here, while the payment request passes
        // view.getToken() instead.
        Call<ApiResponseBody<VersionVo>> call = ServiceUtil.createService(APIService.class, null).get_version(map);
        // Registered before enqueue; each non-cancelled callback path below removes it again.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<VersionVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<VersionVo>> call, Response<ApiResponseBody<VersionVo>> response) {
                // A cancelled call returns before removing itself or touching the view.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.beginStart();
                    return;
                }
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
                    view.beginStart();
                    return;
                }

                VersionVo result = response.body().getResult();
                respVersion(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<VersionVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // A network failure shows no toast and continues straight into the app.
                view.beginStart();
            }
        });
    }

    /**
     * Compares plain version codes. For example, installed 5 and server 6 shows the dialog; server
     * 5 or lower goes directly to beginStart, since an equal version is not newer.
     */
    public void respVersion(VersionVo versionVO) {
        int curVer = DeviceUtil.getAppVersionCode(view);
        if (versionVO.version > curVer) {
            // On this path only the postpone button continues into the app, through onStartPage;
            // onErrorMsg does nothing.
            showNormalDialog(curVer, versionVO, new OnVersionCheckListener() {

                @Override
                public void onStartPage() {
                    view.beginStart();
                }

                @Override
                public void onErrorMsg(String msg) {

                }
            });
            return;
        }
        view.beginStart();
    }

    /**
     * Set from the app_name string in showNormalDialog and passed on as the title of the update
     * screen.
     */
    String mTitle = "";

    private void showNormalDialog(int curVer, final VersionVo versionVO, final OnVersionCheckListener listener) {
        this.mTitle = view.getString(R.string.app_name);
        // For example, installed 5 with forceVersion 5 or higher forces the update; with
        // forceVersion 4 the update is optional.
        boolean isForce = curVer <= versionVO.forceVersion;

        AlertDialog.Builder builder = new AlertDialog.Builder(view, R.style.AlertDialogCustom);
        builder.setTitle(isForce ? "您的版本过低，请更新后再使用" : "更新提示");
        // The dialog cannot be cancelled, so the user must press one of the three buttons, and one
        // of them decides where the flow goes.
        builder.setCancelable(false);
        builder.setMessage(versionVO.updateInfo);
        // Opens versionVO.url in the default web view and closes the splash.
        builder.setNeutralButton("去本地下载安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseDispatchAct.beginWebViewDefault(view, versionVO.url);
                view.finish();
            }
        });
        // The same button closes the splash when the update is forced and continues into the app
        // when it is optional.
        builder.setPositiveButton(isForce ? "关闭应用" : "稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isForce) {
                    view.finish();
                } else {
                    if (listener != null) {
                        listener.onStartPage();
                    }
                }
            }
        });
        // Hands the title, url and update text to the app-update screen, then closes the splash.
        builder.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseDispatchAct.beginAppUpdateActivity(view, mTitle, versionVO.url, versionVO.updateInfo);
                view.finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    /**
     * Callback from the update dialog; only onStartPage is used in this file.
     */
    public interface OnVersionCheckListener {

        void onStartPage();

        void onErrorMsg(String msg);
    }
}
