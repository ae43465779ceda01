/*
 * Fetches an order's platform-intervention (appeal) record and withdraws an appeal, feeding
 * results back to PlatformInterveneRecordFragment. Both calls register with the base while in
 * flight and ignore callbacks from cancelled calls. The view is updated through respListData and
 * respCancelOrderIntervene.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.OrderInterveneVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申诉记录
 */
public class PlatformInterveneRecordAppointer extends BaseAppointer<PlatformInterveneRecordFragment> {

    public PlatformInterveneRecordAppointer(PlatformInterveneRecordFragment view) {
        super(view);
    }

    /**
     * Queries by both order id and after-sale id. A successful HTTP response that passes
     * isRespBodyFailed hands its result to respListData.
     */
    public void user_getOrderIntervene(int orderId,int aftersaleId) {
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf(
                "orderId", "" + orderId,
                "aftersaleId", "" + aftersaleId
        );
        Call<ApiResponseBody<OrderInterveneVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getOrderIntervene(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderInterveneVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderInterveneVo>> call, Response<ApiResponseBody<OrderInterveneVo>> response) {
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
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderInterveneVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                // A network failure still calls respListData, passing null, and shows no toast. A
                // non-successful HTTP response instead shows a toast and does not call
                // respListData.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Withdraws the appeal with the given id. Unlike the other calls, the token is sent as a form
     * field and the service is created without one.
     */
    public void user_cancelOrderIntervene(int appealId) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "appealId", appealId+""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_cancelOrderIntervene(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();

                // Only the loading overlay is hidden here, alongside the progress dialog.
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))
                    return;
                view.respCancelOrderIntervene();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Shows the throwable's own message rather than mapping it through
                // ExceptionHandle.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
