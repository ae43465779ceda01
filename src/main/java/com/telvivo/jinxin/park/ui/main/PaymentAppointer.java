/*
 * Submits a pay-order request for PaymentFragment and passes the server's order back through the
 * callback. Progress is shown first and dismissed on every non-cancelled completion. Any HTTP
 * error, failed body or network failure shows a toast and calls view.setErrorAndClose, which
 * finishes the host activity. The callback runs only for a successful response.
 */
package com.telvivo.jinxin.park.ui.main;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentAppointer extends BaseAppointer<PaymentFragment> {
    public PaymentAppointer(PaymentFragment view) {
        super(view);
    }

    /**
     * @param req 参数
     */
    public void user_payOrder(final PayOrderReq req, final OnResponseCallback callback) {
        view.showProgress();
        // An orderId of 0 is sent as an empty string: 0 becomes "", 42 becomes "42". payWay and
        // type are sent as their decimal text.
        Map<String, String> map = Datas.paramsOf(
                "orderId", req.orderId == 0 ? "" : "" + req.orderId,
                "orderIds", req.orderIds,
                "password", req.password,
                "payWay", "" + req.payWay,
                "type", "" + req.type
        );
        // fee is left out of the parameters entirely when null, rather than sent empty.
        if (req.fee != null) {
            map.put("fee", req.fee);
        }
        // Unlike the version check, this request passes the fragment's token to createService.
        Call<ApiResponseBody<UserPayOrderVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_payOrder(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserPayOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserPayOrderVo>> call, Response<ApiResponseBody<UserPayOrderVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.setErrorAndClose();
                    return;
                }
                // Body success is judged by the fragment's isRespBodyFailed, not by the body's own
                // isSuccess as in MainAppointer.
                if (view.isRespBodyFailed(response.body())) {
                    view.showToast(response.body().getMessage());
                    view.setErrorAndClose();
                    return;
                }
                UserPayOrderVo result = response.body().getResult();

                // With a null callback, a successful result is dropped: progress is dismissed but
                // the activity stays open.
                if (null != callback) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserPayOrderVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Converts the throwable into an ApiException so the toast shows its message.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToast(e.getMessage());
                view.setErrorAndClose();
            }
        });
    }

}
