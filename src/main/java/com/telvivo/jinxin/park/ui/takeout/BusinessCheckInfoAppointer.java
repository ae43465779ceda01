/*
 * Issues the two network requests behind the verification detail screen: one loads an order's
 * details by code, the other confirms its verification. Each builds a string parameter map,
 * creates an APIService call with the view's token, registers the call with retrofitCallAdd, and
 * enqueues it. Callbacks ignore cancelled calls, unregister the call, clear progress and loading
 * states, then pass the outcome to the fragment. A successful confirmation leads the fragment to
 * request the details again.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckInfoVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCheckInfoAppointer extends BaseAppointer<BusinessCheckInfoFragment> {
    public BusinessCheckInfoAppointer(BusinessCheckInfoFragment view) {
        super(view);
    }

    /**
     * 核销详情
     * @param code
     */
    public void user_businessCheckInfo(String code) {
        // The load is shown with visibleLoading rather than a progress indicator; success clears
        // it with inVisibleAll and failure with inVisibleLoading.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "code", code
        );
        Call<ApiResponseBody<BusinessCheckInfoVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_businessCheckInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessCheckInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessCheckInfoVo>> call, Response<ApiResponseBody<BusinessCheckInfoVo>> response) {
                // A cancelled call returns here without unregistering itself or touching the view.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // isRespBodyFailed decides whether the body reports an error. respInfo is reached
                // only when it returns false, and it may still receive a null result, which
                // respInfo ignores.
                if (view.isRespBodyFailed(response.body()))
                    return;
                view.respInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessCheckInfoVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Network failures show the throwable's message through the error toast and do not
                // call respInfo.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 商家核销订单
     * @param orderId
     * @param code
     */
    public void user_businessCheckOrder(int orderId, String code) {
        // Unlike the detail load, this uses showProgress; both callbacks end it with
        // dismissProgress.
        view.showProgress();
        // orderId is sent as its decimal string, e.g. 42 becomes "42".
        Map<String, String> params = Datas.paramsOf(
                "orderId", orderId + "",
                "code", code
        );
        Call<ApiResponseBody> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_businessCheckOrder(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))
                    return;
                // Only a successful body reaches respCheckOrder. An HTTP error shows the status
                // message and stops, and a failed body stops at isRespBodyFailed.
                view.respCheckOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
