/*
 * Sends the network requests for VisitorInviteRecordFragment and reports results back through the
 * view field. Each method builds string parameters with Datas.paramsOf, creates an APIService call
 * through ServiceUtil, registers it with retrofitCallAdd and enqueues it. Every callback first
 * drops a canceled call without touching the view, then unregisters it and hides the progress and
 * loading indicators before looking at the result. Only after an HTTP success whose body passes
 * isRespBodyFailed does data reach the fragment, either through respListData or through the
 * caller's OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.visit;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ApplyListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorInviteRecordAppointer extends BaseAppointer<VisitorInviteRecordFragment> {

    public VisitorInviteRecordAppointer(VisitorInviteRecordFragment view) {
        super(view);
    }

    /**
     * 获得我的 申请/邀请 列表
     *
     * @param page     页码
     * @param pageSize 页容量
     */
    public void app_getMyApplyList(int mUItype, int page, int pageSize) {
        // mUItype 1 requests user_getMyApplyList with the view's token; any other value requests
        // user_getMyInviteList. Page numbers go out as decimal strings, so page 2 with size 10
        // sends "2" and "10". No progress dialog is shown by this method.
        Map<String, String> map = Datas.paramsOf("page", page + ""
                , "pageSize", pageSize + "");

        Call<ApiResponseBody<ApplyListVo>> call;
        if (mUItype == 1) {
            call = ServiceUtil.createService(APIService.class, view.getToken()).user_getMyApplyList(map);
        } else {
            call = ServiceUtil.createService(APIService.class, view.getToken()).user_getMyInviteList(map);
        }
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ApplyListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ApplyListVo>> call, Response<ApiResponseBody<ApplyListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx HTTP status shows the response's status message; a body rejected by
                // isRespBodyFailed returns without further handling here.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ApplyListVo>> call, Throwable t) {
                // A network failure on the list only clears the indicators; unlike the two other
                // requests, it shows no toast.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }

        });
    }


    /**
     * APP临时授权
     *
     * @param id 申请ID
     */
    public void app_clientAuthByPhone(int id, OnResponseCallback callback) {
        // Shows a progress dialog first, which both callbacks dismiss. On success the callback
        // receives only an empty string, so callers learn that the request succeeded but get no
        // data. The call is created without a token argument.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("id", id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_clientAuthByPhone(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                VisitorInviteRecordAppointer.this.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                VisitorInviteRecordAppointer.this.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


    /**
     * 手机APP生成小程序二维码并保存
     *
     * @param id 申请ID
     */
    public void app_saveClientMiniQr(int id, OnResponseCallback callback) {
        // Same flow as app_clientAuthByPhone, except for the endpoint and what reaches the
        // callback.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("id", id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_saveClientMiniQr(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                VisitorInviteRecordAppointer.this.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                if (callback != null) {
                    // Passes the body's result as the first and only argument; the fragment turns
                    // it into text with String.valueOf and shows it as a QR code.
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                VisitorInviteRecordAppointer.this.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }

        });
    }

}
