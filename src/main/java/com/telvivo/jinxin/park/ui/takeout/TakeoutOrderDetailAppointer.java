/*
 * Sends the order detail screen's Retrofit calls, which load an order and carry out two after-sale
 * actions. Each method builds a string parameter map, creates the service with the view's token,
 * registers the call and enqueues it. Callbacks return at once if the call was cancelled;
 * otherwise they unregister it and clear the progress and loading views. An unsuccessful HTTP
 * status, or a body the view marks as failed, ends the flow. Results go to respOrderInfo for the
 * order, and to the caller's OnResponseCallback, with an empty string, for the two actions.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.OrderInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutOrderDetailAppointer extends BaseAppointer<TakeoutOrderDetailFragment> {

    public TakeoutOrderDetailAppointer(TakeoutOrderDetailFragment view) {
        super(view);
    }


    /**
     * 获取订单信息
     */
    public void user_getOrderInfo(int orderId) {
        // Datas.paramsOf takes alternating keys and values, and the int id is sent as a string.
        Map<String, String> params = Datas.paramsOf(
                "id", orderId + "");
        Call<ApiResponseBody<OrderInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getOrderInfo(params);
        // Every call registered here is removed again in whichever callback runs, unless the call
        // was cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderInfoVo>> call, Response<ApiResponseBody<OrderInfoVo>> response) {
                // A cancelled call returns before unregistering or touching the view.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // The success path hides the whole status area, while onFailure hides only the
                // loading view.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // When the view judges the body to be failed, it returns true and respOrderInfo is
                // not called.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respOrderInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });

    }

    /**
     * APP用户请求平台介入
     */
    public void user_doPlatformIntervene(int orderId, int aftersaleId, String content , final OnResponseCallback callback) {
        view.showProgress();
        // The token goes both into the parameters and into createService.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "orderId",orderId+"" ,
                "aftersaleId",aftersaleId+"" ,
                "content",content);

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_doPlatformIntervene(params);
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
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                // The callback is optional and fires only after both checks pass. With null, only
                // the progress and loading views change.
                if (callback != null) {
                    callback.onResponse("");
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
                // Failures use showToastCustomWrong with the throwable's message, whereas
                // user_getOrderInfo uses showToast.
                view.showToastCustomWrong(t.getMessage());
            }
        });

    }

    /**
     * APP用户取消售后订单
     */
    public void user_cancelOrderSaleService(int saleServiceId , final OnResponseCallback callback) {
        view.showProgress();
        // Only the token and the after-sale id are sent, and the id is turned into a string.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "saleServiceId",saleServiceId+"" );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_cancelOrderSaleService(params);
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
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                // Fires with an empty string, so callers get no result data from this action.
                if (callback != null) {
                    callback.onResponse("");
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
