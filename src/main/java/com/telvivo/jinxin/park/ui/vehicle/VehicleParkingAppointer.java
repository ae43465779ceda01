/*
 * Makes two network calls for VehicleParkingFragment: a paged car list and adding a car by plate.
 * Each call is registered with retrofitCallAdd before it is enqueued and removed once it
 * completes. A cancelled call returns at once without touching the fragment. List results always
 * go to the fragment's respListData, while the add result goes to a callback that the caller
 * supplies.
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
import com.telvivo.jinxin.park.model.network.resp.CarVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleParkingAppointer extends BaseAppointer<VehicleParkingFragment> {
    public VehicleParkingAppointer(VehicleParkingFragment view) {
        super(view);
    }

    /**
     * page and pageSize go out as decimal strings. A non-2xx HTTP status, a failed body or a
     * network failure passes null to respListData.
     */
    public void queryMyCarList(int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "page", page + "",
                "pageSize", pageSize + ""
        );
        // The token is read from the fragment on every call, so each request uses whatever token
        // the view holds at that moment.
        Call<ApiResponseBody<List<CarVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).queryMyCarList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CarVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVo>>> call, Response<ApiResponseBody<List<CarVo>>> response) {
                // Checked before anything else so that a cancelled call never updates a view that
                // may already be gone.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // Progress and loading indicators are cleared before the outcome is known, so
                // every path below leaves them hidden.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException apiException = ExceptionHandle.handleException(t);
                // Failure text is passed through ExceptionHandle into an ApiException message,
                // unlike app_addCar, which shows the raw throwable message.
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    /**
     * Shows progress, then posts the plate. The callback runs only after an HTTP success and a
     * body that isRespBodyFailed accepts. On every other path it is never invoked, so callers must
     * not wait on it for errors.
     */
    public void app_addCar(String carNum, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "carNum", carNum
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_addCar(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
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
                if (null != callback) {
                    // Receives the body's result as its only argument, and it may be null if the
                    // server returns no result.
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
