/*
 * Sends the visitor-record requests of the invite detail screen over Retrofit and reports each
 * result back to the fragment it was built with. Each method wraps the record id in an "id"
 * parameter map, creates the API service, registers the call with retrofitCallAdd and enqueues it.
 * The callbacks ignore canceled calls, unregister the call and hide the progress and loading
 * indicators. They then toast HTTP or transport errors, or stop when the view rejects the body.
 * The detail query hands its result to respDetail, while the three actions report success through
 * an optional OnResponseCallback; only the detail query passes the view's token to createService.
 */
package com.telvivo.jinxin.park.ui.visit;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ApplyVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bound to one VisitorInviteDetailFragment through BaseAppointer, whose view field every callback
 * below uses to update the screen.
 */
public class VisitorInviteDetailAppointer extends BaseAppointer<VisitorInviteDetailFragment> {

    public VisitorInviteDetailAppointer(VisitorInviteDetailFragment view) {
        super(view);
    }

    /**
     * 查看申请详情
     *
     * @param id 申请ID
     */
    public void app_getClientDetail(int id) {
        // The int id is turned into a string by concatenation, so id 42 is sent as "42".
        Map<String, String> params = Datas.paramsOf("id","" +id);
        Call<ApiResponseBody<ApplyVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getClientDetail(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ApplyVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ApplyVo>> call, Response<ApiResponseBody<ApplyVo>> response) {
                // A canceled call returns before any view method runs, so it neither updates the
                // screen nor is removed from the tracked calls here.
                if(call.isCanceled()){
                    return;
                }
                // The call is unregistered and the indicators are cleared before the success
                // checks, so they are hidden on every outcome of a call that was not canceled.
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // When the view judges the body failed, the method stops and respDetail is not
                // called.
                if(view.isRespBodyFailed(response.body())) return;
                // respDetail itself returns at once if the result is null.
                view.respDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ApplyVo>> call, Throwable t) {
                if(call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 发起电话授权
     *
     * @param clientRecordId 访客记录ID
     */
    public void app_clientAuthByPhone(int clientRecordId, OnResponseCallback callback) {
        // This showProgress is matched by dismissProgress in both callbacks, so the dialog closes
        // on success, HTTP error and transport failure.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("id", "" + clientRecordId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_clientAuthByPhone(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                // No data is needed on success, so an empty string is passed; the fragment's phone
                // callback ignores it and calls setRefresh.
                if (callback != null) callback.onResponse("");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 授权小程序码
     * @param id 申请ID
     */
    public void app_saveClientMiniQr(int id, OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("id", "" + id);
        // Unlike the detail query, this service is created without the view's token.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_saveClientMiniQr(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()){
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if(view.isRespBodyFailed(response.body())) return;
                // The body's result is passed as the first argument; the fragment reads objects[0]
                // through String.valueOf, so a null result arrives as the text "null".
                if (callback != null) callback.onResponse(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 撤销申请
     * @param id 申请ID
     */
    public void app_userCalcelOwnClientRecord(int id, OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("id", "" + id);
        // Requests cancellation of the record; success is reported with an empty string, and the
        // fragment then re-fetches the detail.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_userCalcelOwnClientRecord(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()){
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if(view.isRespBodyFailed(response.body())) return;
                if (callback != null) callback.onResponse("");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
