/*
 * Sends the network requests for the order refund detail fragment: the order's after-sale record,
 * order cancellation, a system parameter and platform intervention. Each method updates the
 * fragment's loading state, builds a String-to-String parameter map, creates the API service with
 * the fragment's token, registers the call and enqueues it. Every callback first returns if the
 * call was cancelled, and otherwise removes the call and clears progress. On a response, an
 * unsuccessful HTTP status is shown as a toast and a body that isFailed stops the handling.
 * Otherwise the result goes to respOrderSaleService or to the caller's OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.CancleOrderReq;
import com.telvivo.jinxin.park.model.network.resp.OrderSaleServiceVo;
import com.telvivo.jinxin.park.model.network.resp.SystemParameterVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRefundDetailAppointer extends BaseAppointer<OrderRefundDetailFragment> {

    public OrderRefundDetailAppointer(OrderRefundDetailFragment fragment) {
        super(fragment);
    }

    /**
     * Uses visibleLoading rather than showProgress. A response clears every state with
     * inVisibleAll, and a failure only the loading state.
     */
    public void user_getOrderSaleService(int orderId) {
        view.visibleLoading();
        // The map holds strings only, so numbers are turned into text, for example orderId 42
        // becomes "42".
        Map<String, String> paramMap = Datas.paramsOf("orderId", orderId + "");

        Call<ApiResponseBody<OrderSaleServiceVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getOrderSaleService(paramMap);
        // The call is registered here, and both callbacks remove it with retrofitCallRemove unless
        // the call was cancelled.
        retrofitCallAdd(call);


        call.enqueue(new Callback<ApiResponseBody<OrderSaleServiceVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSaleServiceVo>> call, Response<ApiResponseBody<OrderSaleServiceVo>> response) {
                // A cancelled call returns before any view method, so the fragment is not touched
                // after cancellation.
                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // isRespBodyFailed judges the body at the API level. A true result ends the
                // handling without passing any result on.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respOrderSaleService(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSaleServiceVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // The raw throwable message is shown here, not one converted by ExceptionHandle.
                view.showToast(t.getMessage());
            }
        });
    }

    public void user_cancelOrder(CancleOrderReq cancleOrderReq) {
        view.showProgress();
        // Sends the refund fields of the request. orderId and refundType are turned into strings,
        // and the other fields are passed as they are.
        Map<String, String> paramMap = Datas.paramsOf("orderId", cancleOrderReq.orderId + "",
                "orderListIds", cancleOrderReq.orderListIds ,
                "refundPicture", cancleOrderReq.refundPicture ,
                "refundReason", cancleOrderReq.refundReason ,
                "refundRemark", cancleOrderReq.refundRemark ,
                "refundType", cancleOrderReq.refundType + ""
                );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_cancelOrder(paramMap);
        retrofitCallAdd(call);


        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // After the status and body checks pass, nothing further is done with the
                // response.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }


            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // The throwable is converted through ExceptionHandle, and its message is shown
                // with showToastCustomWrong.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    public void getSystemParameterSetting(OnResponseCallback responseCallback) {
        view.showProgress();
        // Asks for the parameter of type "16". Its paramStr is handed to the callback.
        Map<String, String> paramMap = Datas.paramsOf("type", "16" );

        Call<ApiResponseBody<SystemParameterVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getSystemParameterSetting(paramMap);
        retrofitCallAdd(call);


        call.enqueue(new Callback<ApiResponseBody<SystemParameterVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SystemParameterVo>> call, Response<ApiResponseBody<SystemParameterVo>> response) {
                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                SystemParameterVo systemParameterVo = response.body().getResult();
                // The callback is optional. When it is null, the fetched value is dropped after
                // the checks.
                if (responseCallback != null) {
                    responseCallback.onResponse(systemParameterVo.paramStr);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<SystemParameterVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    public void user_doPlatformIntervene(int orderId, int refundId, String content, OnResponseCallback responseCallback) {
        view.showProgress();
        // The account token is sent as a parameter as well as being given to createService.
        // refundId is sent under the name aftersaleId.
        Map<String, String> paramMap = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "orderId", orderId + "",
                "aftersaleId", refundId + "",
                "content", content
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_doPlatformIntervene(paramMap);
        retrofitCallAdd(call);


        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                view.dismissProgress();
                // Only the loading state is cleared here, not every state as in the other methods.
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                if (responseCallback != null) {
                    // The response has no payload, so success is signalled with an empty string.
                    responseCallback.onResponse("");
                }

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
}
