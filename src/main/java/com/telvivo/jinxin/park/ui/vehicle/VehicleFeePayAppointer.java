/*
 * Fetches the parking bill for one plate number and hands it back to the fee-payment fragment.
 * user_queryHKCarBill shows progress, builds the request with the view's token, registers the call
 * with retrofitCallAdd and enqueues it. Each callback first drops out if the call was cancelled,
 * then removes the call, hides progress and the state views before handling the outcome. Only a
 * successful response whose body passes isRespBodyFailed reaches the caller's callback.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.HKCarBillVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleFeePayAppointer extends BaseAppointer<VehicleFeePayFragment> {


    public VehicleFeePayAppointer(VehicleFeePayFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * The bill is delivered only through callback, whose first argument is the body's getResult; a
     * null callback means the request still runs and updates the view but nothing receives the
     * data.
     */
    public void user_queryHKCarBill(String plateNo, final OnResponseCallback callback) {
        view.showProgress();

        Map<String, String> map = Datas.paramsOf("plateNo", plateNo
        );

        Call<ApiResponseBody<HKCarBillVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_queryHKCarBill(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<HKCarBillVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HKCarBillVo>> call, Response<ApiResponseBody<HKCarBillVo>> response) {
                // A cancelled call returns before touching the view, so it also stays in the
                // tracked call list.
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

                // When the body is judged failed, the callback is skipped and the view is left
                // with its state views hidden.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HKCarBillVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the transport-failure path switches to the empty state; the original
                // Throwable is mapped through ExceptionHandle so the toast shows its message.
                view.visibleEmpty();

                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }

}
