/*
 * Fetches membership card data for the purchase screen over Retrofit and passes the outcome to the
 * attached fragment. Each of the three request methods follows the same steps. It builds a
 * parameter map, creates the API service with the fragment's token, registers the call through
 * retrofitCallAdd and enqueues it. Both callbacks stop early if the call was cancelled. Otherwise
 * they unregister the call, dismiss progress and hide views, then show an error toast or pass the
 * result on. Results go to the fragment through respCard for the card list, or to the caller's
 * OnResponseCallback for bound cars.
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
 * 月卡购买
 */
public class VehiclePurchaseAppointer extends BaseAppointer<VehiclePurchaseFragment> {

    public VehiclePurchaseAppointer(VehiclePurchaseFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void app_queryRightCardList() {
        Map<String, String> params = Datas.paramsOf("type", "type");
        Call<ApiResponseBody<QueryRightCardListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_queryRightCardList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<QueryRightCardListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QueryRightCardListVo>> call, Response<ApiResponseBody<QueryRightCardListVo>> response) {
                // A cancelled call returns before retrofitCallRemove and before any view method,
                // so a cancelled request leaves the fragment untouched.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-successful HTTP response shows its status message and stops. Only after
                // that is the body handed to the fragment's isRespBodyFailed. A true result there
                // ends processing before getResult is read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;

                // Only a response that passes both checks reaches respCard.
                view.respCard(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<QueryRightCardListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Of all the failure paths in this class, only this one shows the empty state
                // after hiding all views.
                view.visibleEmpty();
                // ExceptionHandle turns any throwable into an ApiException, and its message goes
                // to the custom error toast.
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });

    }


    /**
     * 我的会员权益卡信息
     */
    public void user_queryMyRightCard() {
        Map<String, String> params = Datas.paramsOf("phone", "phone");
        Call<ApiResponseBody<List<CarVipVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_queryMyRightCard(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CarVipVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVipVo>>> call, Response<ApiResponseBody<List<CarVipVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // This success path also hides the loading view, which the other two methods do
                // not do.
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;

            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVipVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });

    }


    /**
     * 我的绑定车辆
     */
    public void user_queryMyBindCarExcludeHelp(final OnResponseCallback callback) {
        // Progress is shown here before the request is built. Either callback dismisses it unless
        // the call was cancelled, in which case nothing dismisses it here.
        view.showProgress();
        // Only page 1 is requested, with a page size of 100.
        Map<String, String> params = Datas.paramsOf("page", 1 + "", "pageSize", 100 + "");
        Call<ApiResponseBody<List<CarVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_queryMyBindCarExcludeHelp(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CarVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CarVo>>> call, Response<ApiResponseBody<List<CarVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;

                // The callback is optional. With null, the request still runs for its effect on
                // the fragment and the result list is dropped. On HTTP, body or network failure
                // the callback is never invoked, so the caller gets no result at all.
                if (callback != null) {
                    List<CarVo> body = response.body().getResult();
                    callback.onResponse(body);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CarVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

}
