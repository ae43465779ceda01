/*
 * Wraps the vehicle-management network requests behind VehicleMgrListFragment: listing the user's
 * cars, deleting, adding and registering a car for paid service on a date. Each method builds a
 * parameter map, creates the APIService with the view's token, registers the call with
 * retrofitCallAdd and enqueues it. Every callback returns early on a cancelled call, otherwise
 * removes the call and clears progress. The list request reports back through view.respListData,
 * passing null on any failure, while the other requests report success through an
 * OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleMgrListAppointer extends BaseAppointer<VehicleMgrListFragment> {

    public VehicleMgrListAppointer(VehicleMgrListFragment view) {
        super(view);
    }


    //queryMyCarList
    public void queryMyCarList(int page, int page_size) {

        // Page and page size are sent as decimal strings, for example page 2 and size 20 become
        // "2" and "20".
        Map<String, String> map = Datas.paramsOf("page", page + "", "pageSize", page_size + ""
        );

        // Unlike the other requests here this one never calls showProgress, though each outcome
        // still calls dismissProgress.
        Call<ApiResponseBody<List<CarVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).queryMyCarList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CarVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVo>>> call, Response<ApiResponseBody<List<CarVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response passes null to respListData, so the fragment sees a failed
                // load.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }

                // A body judged failed also yields null, so the fragment gets exactly one
                // respListData call per completed request.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // respListData(null) runs before progress is cleared here, the reverse of the
                // success path's order.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }





    /**
     * callback is invoked without a null check, so callers must pass one; on success it receives
     * an empty string rather than response data.
     */
    public void app_deleteCar(int carId, final OnResponseCallback callback) {
        view.showProgress();

        // The account token is sent as a form parameter in addition to the token given to
        // createService.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "carId", carId + "");

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_deleteCar(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Only the loading view is hidden, leaving any list or empty view as it was.
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                callback.onResponse("");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                // The raw Throwable message is shown directly, without the ExceptionHandle mapping
                // the list and bill requests use.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    //添加车辆
    public void app_addCar(String plateNo, final OnResponseCallback callback) {
        view.showProgress();

        // The plate goes out under the key "carNum".
        Map<String, String> map = Datas.paramsOf("carNum", plateNo
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_addCar(map);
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

                if (callback != null) {
                    // The untyped body's getResult is passed on as is, so its type is whatever the
                    // response parsed to.
                    callback.onResponse(response.body().getResult());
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


    public void addPayCar(String carNum, Date serviceDate, final OnResponseCallback callback) {
        view.showProgress();

        // The service date is sent as text in the yyyy-MM-dd pattern, with a four-digit year and
        // two-digit month and day.
        Map<String, String> map = Datas.paramsOf("carNum", carNum
                , "date", DateUtil.DateToStr(serviceDate, "yyyy-MM-dd"));

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_addPayCar(map);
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

                if (callback != null) {
                    // A null callback still lets the request complete and clear progress, but no
                    // caller is told of success.
                    callback.onResponse(response.body().getResult());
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
