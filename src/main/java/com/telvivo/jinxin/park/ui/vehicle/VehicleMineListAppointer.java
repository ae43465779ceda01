/*
 * Sends three authenticated Retrofit requests for VehicleMineListFragment: the right-card list,
 * the user's own right cards, and the user's bound cars excluding help-pay ones. Each call is
 * registered with retrofitCallAdd before it is enqueued. Both callbacks return early if the call
 * was canceled. Otherwise they remove the call, dismiss progress and hide the fragment's state
 * views, then check the HTTP status and body before using the result. Results reach the fragment
 * through respCard or through a caller-supplied OnResponseCallback.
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
import com.telvivo.jinxin.park.model.network.resp.CarVipVo;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.model.network.resp.QueryRightCardListVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All view calls go through the fragment held by the base appointer, which also provides the token
 * for each service.
 */
public class VehicleMineListAppointer extends BaseAppointer<VehicleMineListFragment> {

    public VehicleMineListAppointer(VehicleMineListFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询权益卡
     **/
    public void app_queryRightCardList() {

        Map<String, String> paramMap = Datas.paramsOf("type", "type");
        // The service is built with the view's token on every call, so each request carries the
        // current token.
        Call<ApiResponseBody<QueryRightCardListVo>> authenticationCall = ServiceUtil.createService(APIService.class, view.getToken()).user_queryRightCardList(paramMap);
        // Registered before enqueue and removed in both callbacks, so only in-flight calls stay
        // tracked.
        retrofitCallAdd(authenticationCall);
        authenticationCall.enqueue(new Callback<ApiResponseBody<QueryRightCardListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QueryRightCardListVo>> call, Response<ApiResponseBody<QueryRightCardListVo>> response) {
                // A canceled call returns before touching the view and is not removed from the
                // tracked calls here.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows the response message. A body-level failure is handled inside
                // isRespBodyFailed.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
            }

            @Override
            public void onFailure(Call<ApiResponseBody<QueryRightCardListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // On failure this request also shows the empty state, which the success path does
                // not.
                view.visibleEmpty();
                // ExceptionHandle turns the throwable into an ApiException whose message is shown
                // as the error toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    /**
     * 查询我的权益卡
     **/
    public void user_queryMyRightCard() {

        Map<String, String> paramMap = Datas.paramsOf("phone", "phone");
        Call<ApiResponseBody<List<CarVipVo>>> authenticationCall = ServiceUtil.createService(APIService.class, view.getToken()).user_queryMyRightCard(paramMap);
        retrofitCallAdd(authenticationCall);
        authenticationCall.enqueue(new Callback<ApiResponseBody<List<CarVipVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVipVo>>> call, Response<ApiResponseBody<List<CarVipVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike the other two requests, this one also hides the loading view.
                view.inVisibleLoading();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;

                // Reached only after both the HTTP and body checks pass. The result list is handed
                // to respCard as is.
                List<CarVipVo> payBean = response.body().getResult();
                ((VehicleMineListFragment) view).respCard(payBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVipVo>>> call, Throwable t) {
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


    /**
     * 查询我的车辆（不含代缴车辆）
     **/
    public void user_queryMyBindCarExcludeHelp(final OnResponseCallback callback) {
        // This is the only request here that shows progress itself. Both of its callbacks dismiss
        // it.
        view.showProgress();

        // Asks for page 1 with 100 entries in a single request. Cars beyond the first 100 are not
        // returned by this call.
        Map<String, String> paramMap = Datas.paramsOf(
                "page", (1) + "",
                "pageSize", (100) + "");
        Call<ApiResponseBody<List<CarVo>>> authenticationCall =
                ServiceUtil.createService(APIService.class, view.getToken()).user_queryMyBindCarExcludeHelp(paramMap);
        retrofitCallAdd(authenticationCall);
        authenticationCall.enqueue(new Callback<ApiResponseBody<List<CarVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVo>>> call, Response<ApiResponseBody<List<CarVo>>> response) {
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
                if (view.isRespBodyFailed(response.body())) return;
                // The callback is optional. When it is null, the result is dropped after the
                // checks. Otherwise the list is passed as the single vararg.
                if (callback != null) {
                    List<CarVo> list = response.body().getResult();
                    callback.onResponse(list);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // The failure path does not call the callback, so the caller is told only of
                // success.
                view.inVisibleAll();;
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }




}
