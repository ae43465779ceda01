/*
 * Issues the two network requests of the reservation screen and reports the results back to its
 * fragment. Each method registers its Retrofit call with retrofitCallAdd and drops the results of
 * canceled calls before touching the view. Otherwise it removes the call once it completes and
 * clears the progress UI before looking at the outcome. The settings request passes its result to
 * the fragment's respSetting, while the reservation request hands success to a callback supplied
 * by the caller.
 */
package com.telvivo.jinxin.park.ui.dining;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.BusinessReserveReq;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveSettingVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiningRoomReserveAppointer extends BaseAppointer<DiningRoomReserveFragment> {

    public DiningRoomReserveAppointer(DiningRoomReserveFragment view) {
        super(view);
    }

    /**
     * Loads the reservation settings for the given id, which is sent as a string parameter. The
     * view's token is passed to the service factory.
     */
    public void getBusinessReserveSetting(int id) {
        view.visibleLoading();
        Map<String, String> param = Datas.paramsOf("id", "" + id);
        Call<ApiResponseBody<BusinessReserveSettingVo>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .getBusinessReserveSetting(param);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessReserveSettingVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessReserveSettingVo>> call, Response<ApiResponseBody<BusinessReserveSettingVo>> response) {
                // A canceled call returns at once, so neither the view nor the call list is
                // touched for it.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows the response message. A successful body is then checked by
                // isRespBodyFailed, and only a body it accepts reaches respSetting.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.respSetting(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessReserveSettingVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // On a transport failure the empty state is shown, and the throwable is mapped
                // through ExceptionHandle for its message.
                view.visibleEmpty();

                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    /**
     * Submits a reservation built from req. The callback runs only on success, with an empty
     * string, and is never called on any failure path.
     */
    public void user_businessReserve(BusinessReserveReq req, OnResponseCallback callback) {
        view.showProgress();
        // Numeric fields are turned into strings by concatenation. The token is sent twice: in the
        // parameters, taken from AccountUtil, and through the service factory, taken from the
        // view.
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "peopleCnt", "" + req.peopleCnt,
                "remark", req.remark,
                "reserveDate", req.reserveDate,
                "environment", req.environment,
                "others", req.others,
                "businessId", "" + req.businessId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_businessReserve(param);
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

                // Unlike the settings request, this shows the raw throwable message without
                // ExceptionHandle, and it hides the loading view instead of showing the empty
                // state.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


}
