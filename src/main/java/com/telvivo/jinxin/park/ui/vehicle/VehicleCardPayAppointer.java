/*
 * Sends the parking-card requests for VehicleCardPayFragment through Retrofit: buying a card,
 * renewing one, binding an owner card, listing the user's cards and listing the user's bound cars.
 * Each method builds a flat string map, creates the APIService with the view's token, registers
 * the call with retrofitCallAdd and enqueues it. The callbacks return early if the call was
 * cancelled. Otherwise they remove the call and hide the progress and state views. An HTTP error
 * is shown as a toast, and a body that isRespBodyFailed rejects stops the flow. Network failures
 * go through ExceptionHandle into a custom toast. The methods that take an OnResponseCallback pass
 * it the result as objects[0].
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
import com.telvivo.jinxin.park.model.network.req.CarCardChargeReq;
import com.telvivo.jinxin.park.model.network.resp.CarVipVo;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.model.network.resp.CardOrderVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All results go back to view, the fragment passed to the constructor. Every callback reaches view
 * only after its isCanceled check.
 */
public class VehicleCardPayAppointer extends BaseAppointer<VehicleCardPayFragment> {

    public VehicleCardPayAppointer(VehicleCardPayFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates a purchase order. The non-string fields of req are joined with "" so that they are
     * sent as text, while carId, endDate and fee go as they are. On success the callback gets the
     * returned CardOrderVo.
     */
    public void addRightCardRecord(CarCardChargeReq req, OnResponseCallback callback) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("carId",req.carId,
                "cardId","" + req.cardId,
                "endDate",req.endDate,
                "fee",req.fee,
                "payWay","" + req.payWay,
                "recordId","" + req.recordId,
                "type","" + req.type
        );

        Call<ApiResponseBody<CardOrderVo>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_addRightCardRecord(
                params);
        // The call is registered before enqueue so the base class tracks it while it is in flight,
        // and it is removed again in whichever callback runs.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CardOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CardOrderVo>> call, Response<ApiResponseBody<CardOrderVo>> response) {
                // A cancelled call returns before any view method, so a torn-down screen is never
                // touched.
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP-level failure shows only the transport message; the body is not
                // inspected.
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<CardOrderVo> body = response.body();
                // isRespBodyFailed judges the server's own status in the body. When it reports
                // failure, the caller's callback never runs.
                if(view.isRespBodyFailed(body)) {
                    return;
                }

                if (null != callback) {
                    callback.onResponse(body.getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CardOrderVo>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike an error the server reports, a transport failure also switches the page
                // to its empty state.
                view.visibleEmpty();

                // ExceptionHandle turns any Throwable into an ApiException, and its message is
                // what the user sees.
                ApiException ex = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(ex.getMessage());
            }
        });
    }


    /**
     * Same parameter map and handling as addRightCardRecord, but sent to the renewal endpoint. On
     * success the callback gets the CardOrderVo for the renewal order.
     */
    public void rechargeRightCardRecord(CarCardChargeReq req, OnResponseCallback callback) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("carId",req.carId,
                "cardId","" + req.cardId,
                "endDate",req.endDate,
                "fee",req.fee,
                "payWay","" + req.payWay,
                "recordId","" + req.recordId,
                "type","" + req.type
        );

        Call<ApiResponseBody<CardOrderVo>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_rechargeRightCardRecord(
                params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CardOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CardOrderVo>> call, Response<ApiResponseBody<CardOrderVo>> response) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<CardOrderVo> body = response.body();
                if(view.isRespBodyFailed(body)) {
                    return;
                }

                if (null != callback) {
                    callback.onResponse(body.getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CardOrderVo>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleEmpty();

                ApiException ex = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(ex.getMessage());
            }
        });
    }

    /**
     * 绑定业主卡
     * @param recordId
     * @param carId
     */
    public void editRightCardRecord(int recordId, String carId, OnResponseCallback callback) {
        view.showProgress();

        // Only the car and the record are sent. The fragment passes its card's cardId as recordId.
        Map<String, String> params = Datas.paramsOf("carId",carId,
                "recordId","" + recordId
        );

        // The raw ApiResponseBody is used because this endpoint's result is never read.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class,view.getToken()).user_editRightCardRecord(
                params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody body = response.body();
                if(view.isRespBodyFailed(body)) {
                    return;
                }

                if (null != callback) {
                    // No payload is passed on; an empty string as objects[0] only tells the caller
                    // the binding went through.
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleEmpty();

                ApiException ex = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(ex.getMessage());
            }
        });
    }

    /**
     * 获取我的停车卡列表
     */
    public void user_queryMyRightCard() {

        // The map holds one "phone" entry whose value is the literal text "phone".
        Map<String, String> params = Datas.paramsOf("phone","phone"
        );

        Call<ApiResponseBody<List<CarVipVo>>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_queryMyRightCard(
                params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CarVipVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVipVo>>> call, Response<ApiResponseBody<List<CarVipVo>>> response) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                // This callback also hides the loading view, which the other requests do not
                // touch.
                view.inVisibleLoading();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<List<CarVipVo>> body = response.body();
                if(view.isRespBodyFailed(body)) {
                    return;
                }
            }

            // On a transport failure this request shows a toast but does not switch to the empty
            // state.
            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVipVo>>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                ApiException ex = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(ex.getMessage());
            }
        });
    }

    /**
     * 查询用户绑定的车辆(排除挪车助手)
     */
    public void user_queryMyBindCarExcludeHelp(OnResponseCallback callback) {
        view.showProgress();

        // Asks for page 1 with a page size of 100. No further pages are requested, so the caller
        // sees only what this one page returns.
        Map<String, String> params = Datas.paramsOf("page","" + 1,
                "pageSize","" + 100
                );
        Call<ApiResponseBody<List<CarVo>>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_queryMyBindCarExcludeHelp(
                params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CarVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVo>>> call, Response<ApiResponseBody<List<CarVo>>> response) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<List<CarVo>> body = response.body();
                if(view.isRespBodyFailed(body)) {
                    return;
                }

                // The callback receives the List<CarVo> from the result as objects[0].
                if(null != callback) {
                    List<CarVo> listVos = body.getResult();
                    callback.onResponse(listVos);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVo>>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                ApiException ex = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(ex.getMessage());

            }
        });

    }

}
