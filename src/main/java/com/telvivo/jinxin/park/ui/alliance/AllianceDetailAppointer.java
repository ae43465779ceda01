/*
 * Requests the details of one alliance, its paged product list and the details of one product,
 * plus a mark-all-read call, and routes each result back to AllianceDetailFragment. Every call is
 * added with retrofitCallAdd before it is enqueued, and removed with retrofitCallRemove in any
 * callback that finds it not cancelled; a cancelled call changes nothing in the view. Alliance
 * details go to respServiceAllianceInfo and products to respListData, with null for any failure.
 * Product details instead go to a callback that the caller supplies.
 */
package com.telvivo.jinxin.park.ui.alliance;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductRespVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceProductVo;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllianceDetailAppointer extends BaseAppointer<AllianceDetailFragment> {

    public AllianceDetailAppointer(AllianceDetailFragment view) {
        super(view);
    }

    public void getServiceAllianceInfo(int id) {

        // An id of 0 becomes an empty id parameter; any other id is sent as its decimal text.
        Map<String, String> params = Datas.paramsOf("id", id==0?"":""+id);

        Call<ApiResponseBody<ServiceAllianceVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getServiceAllianceInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceAllianceVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceAllianceVo>> call, Response<ApiResponseBody<ServiceAllianceVo>> response) {
                if (call.isCanceled())
                    return;

                retrofitCallRemove(call);
                view.dismissProgress();
                // Every status view is hidden before the outcome is checked, so each branch below
                // only has to pass the result or null on.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respServiceAllianceInfo(null);
                    return;
                }

                // A body that isRespBodyFailed rejects is answered with null, the same as an HTTP
                // failure, but only the HTTP failure shows response.message() here.
                if (view.isRespBodyFailed(response.body())) {
                    view.respServiceAllianceInfo(null);
                    return;
                }

                view.respServiceAllianceInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceAllianceVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.respServiceAllianceInfo(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * unionId names the alliance whose products are listed; 0 is sent as an empty value like the
     * other ids, and page and pageSize go out as decimal text.
     */
    public void getServiceAllianceProduct(int unionId, int page, int pageSize) {

        Map<String, String> params = Datas.paramsOf("unionId", unionId==0?"":""+unionId,
                "page", "" + page,
                "pageSize", "" + pageSize);

        Call<ApiResponseBody<ServiceAllianceProductRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getServiceAllianceProduct(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceAllianceProductRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceAllianceProductRespVo>> call, Response<ApiResponseBody<ServiceAllianceProductRespVo>> response) {
                if (call.isCanceled())
                    return;

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceAllianceProductRespVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                // A network failure reports a null list but, unlike getServiceAllianceProductInfo,
                // shows no toast.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Unlike the other requests, this one shows progress itself and hands the product to
     * responseCallback rather than to a view method.
     */
    public void getServiceAllianceProductInfo(int id, OnResponseCallback responseCallback) {

        view.showProgress();

        Map<String, String> params = Datas.paramsOf("id", id == 0 ? "" : "" + id);

        Call<ApiResponseBody<ServiceAllianceProductVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getServiceAllianceProductInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceAllianceProductVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceAllianceProductVo>> call, Response<ApiResponseBody<ServiceAllianceProductVo>> response) {
                if (call.isCanceled())
                    return;

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // On an HTTP or body failure the callback is never called, so callers get no
                // answer in that case.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // A null callback is allowed; the request then only updates the progress and
                // loading state.
                if (responseCallback != null)
                    responseCallback.onResponse(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceAllianceProductVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                // A network failure also calls respListData(null) and shows the throwable's
                // message; the callback is not called.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void user_updateMessageAllRead(){

        view.showProgress();

        // Sends the stored account token as a parameter with type "1"; the service is created
        // without the view token that the other requests use.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "1");

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A successful reply is not inspected further; only an HTTP failure produces a
                // toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A network failure shows the throwable's message through showToastCustomWrong.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
