/*
 * Sends the bill-detail screen's requests, fetching one bill by id and paying an order, and passes
 * the results to PropertyBillDetailFragment. Each call is registered with retrofitCallAdd and
 * ignored in its callbacks once cancelled; otherwise it is removed with retrofitCallRemove before
 * the view is updated. A non-2xx reply toasts the HTTP message, and a body rejected by
 * isRespBodyFailed stops the flow. Only a passing body reaches respPaymentInfo or the pay
 * callback.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyBillDetailAppointer extends BaseAppointer<PropertyBillDetailFragment> {

    public PropertyBillDetailAppointer(PropertyBillDetailFragment view) {
        super(view);
    }
    /**获取缴费账单详情*/
    public void user_getListServicePaymentInfo(int id) {
        // Shows the loading view; both callbacks clear it with inVisibleAll unless the call was
        // cancelled.
        view.visibleLoading();

        // The id goes as decimal text, so 17 becomes "17"; it is sent without any range check,
        // including 0 or negative values.
        Map<String,String> params=Datas.paramsOf(
                "id",id+""
        );
        Call<ApiResponseBody<ServicePaymentVo>> call =
                ServiceUtil.createService(APIService.class,view.getToken()).user_getListServicePaymentInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePaymentVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePaymentVo>> call, Response<ApiResponseBody<ServicePaymentVo>> response) {
                if(call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;

                // The result, which may be null, goes straight to respPaymentInfo.
                view.respPaymentInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePaymentVo>> call, Throwable t) {
                if(call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                ApiException apiException = ExceptionHandle.handleException(t);
                // Transport failures show the ExceptionHandle message in the custom error toast,
                // while HTTP errors above use the plain toast.
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    /**
     * 支付订单
     */
    public void user_payOrder(PayOrderReq req, OnResponseCallback callback) {
        view.showProgress();

        // An orderId of 0 becomes an empty string and any other id its digits, so 42 gives "42".
        // payWay and type go as decimal text, and orderIds and password go as given.
        Map<String,String> params=Datas.paramsOf(
                "orderId",req.orderId == 0 ? "" : req.orderId + "",
                "orderIds",req.orderIds,
                "password",req.password,
                "payWay",req.payWay+"",
                "type",req.type+""
        );

        Call<ApiResponseBody<UserPayOrderVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_payOrder(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserPayOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserPayOrderVo>> call, Response<ApiResponseBody<UserPayOrderVo>> response) {
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) return;

                // Only a body passing isRespBodyFailed gets here; its result, possibly null, is
                // handed to the callback when one was passed.
                UserPayOrderVo userPayOrderVo = response.body().getResult();
                if (null != callback) {
                    callback.onResponse(userPayOrderVo);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserPayOrderVo>> call, Throwable t) {
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();

                // Mapped through ExceptionHandle, so the toast shows an ApiException message
                // rather than the raw throwable.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }
}
