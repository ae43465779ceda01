/*
 * Makes the network calls behind order creation for TakeoutOrderCreateFragment: loading a
 * business's details, listing and clearing its cart, and submitting an order. Each method builds a
 * string map from alternating key/value pairs, creates the API service with the view's token,
 * tracks the call with retrofitCallAdd and enqueues it. Every callback returns at once if its call
 * was cancelled and otherwise untracks it. Each onResponse then treats an unsuccessful HTTP status
 * and a failed response body as separate early exits. Only after both checks does it hand the
 * result to the fragment or to a caller-supplied OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.AddOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.BusinessInfoVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutOrderCreateAppointer extends BaseAppointer<TakeoutOrderCreateFragment> {
    public TakeoutOrderCreateAppointer(TakeoutOrderCreateFragment view) {
        super(view);
    }

    /**
     * 商家详情
     */
    public void user_getBusinessInfo(int id) {

        // This loading state is cleared with inVisibleAll in both callbacks before the method
        // picks a toast, the empty state or the data.
        view.visibleLoading();

        // The map holds only strings, so numeric values are joined with "" first; for example, id
        // 7 becomes "7".
        Map<String, String> map = Datas.paramsOf(new Object[]{
                "id", id + ""
        });
        Call<ApiResponseBody<BusinessInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getBusinessInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessInfoVo>> call, Response<ApiResponseBody<BusinessInfoVo>> response) {

                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error leaves the view cleared and shows only a toast, while a failed
                // body shows the empty state instead.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.visibleEmpty();
                    return;
                }
                view.respBusinessInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessInfoVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a network failure the empty state is shown, and the message of the converted
                // exception goes to the custom error toast.
                view.visibleEmpty();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    /**
     * Shows no progress indicator of its own but dismisses one on a response; its onFailure only
     * shows a toast.
     */
    public void goodsCartList(int businessId) {
        Map<String, String> paramsOf = Datas.paramsOf(new Object[]{
                "businessId", businessId + ""
        });
        Call<ApiResponseBody<List<GoodsCartVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).goodsCartList(paramsOf);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<GoodsCartVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<GoodsCartVo>>> call, Response<ApiResponseBody<List<GoodsCartVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A failed body ends the call silently, so respGoodsCartList is not called.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                List<GoodsCartVo> result = response.body().getResult();
                view.respGoodsCartList(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<GoodsCartVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * The callback may be null. On success it receives an empty string, not the response body, so
     * it serves only as a completion signal.
     */
    public void clearGoodsCart(int businessId, OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf(new Object[]{
                "businessId", businessId + ""
        });
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).clearGoodsCart(paramsOf);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }

    public void user_addOrder(AddOrderReq addOrderReq, OnResponseCallback callback) {
        view.showProgress();
        // Numeric fields are turned into strings, while goodsJson, remark and goodsCartIds are
        // passed unchanged.
        Map<String, String> paramsOf = Datas.paramsOf(new Object[]{
                "businessId", addOrderReq.businessId + "",
                "goodsJson", addOrderReq.goodsJson,
                "remark", addOrderReq.remark,
                "goodsCartIds", addOrderReq.goodsCartIds,
                "orderType", addOrderReq.orderType + "",
                "tableware", addOrderReq.tableware + "",
                "isSeckill", addOrderReq.isSeckill + ""
        });
        Call<ApiResponseBody<AddOrderResp>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_addOrder(paramsOf);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddOrderResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddOrderResp>> call, Response<ApiResponseBody<AddOrderResp>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                // The result is read only when a callback is present; without one, a successful
                // order only dismisses the progress indicator.
                if (callback != null) {
                    AddOrderResp result = response.body().getResult();
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddOrderResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }
}
