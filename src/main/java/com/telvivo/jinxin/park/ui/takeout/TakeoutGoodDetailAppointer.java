/*
 * Runs the network calls behind the goods detail screen: loading one good's info, and reading,
 * changing, clearing and adding to a business's cart. Each method builds form parameters, creates
 * the service with the view's token, registers the call through retrofitCallAdd and enqueues it.
 * Callbacks return at once for a canceled call; otherwise they remove the call, clear progress and
 * check HTTP success, then view.isRespBodyFailed, before passing results on. HTTP errors show the
 * response message, and failures show the message of the ApiException that ExceptionHandle builds
 * from the throwable.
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
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsInfoVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutGoodDetailAppointer extends BaseAppointer<TakeoutGoodDetailFragment> {
    public TakeoutGoodDetailAppointer(TakeoutGoodDetailFragment view) {
        super(view);
    }

    /**
     * Shows the loading state, then hides it with inVisibleAll on either outcome before reporting;
     * only a body that passes the check reaches respGoodsInfo, and failures use
     * showToastCustomWrong.
     */
    public void getGoodsInfo(int skuId) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("id", skuId + "");
        Call<ApiResponseBody<GoodsInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getGoodsInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodsInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodsInfoVo>> call, Response<ApiResponseBody<GoodsInfoVo>> response) {
                // A canceled call returns before retrofitCallRemove and before any view update.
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
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respGoodsInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodsInfoVo>> call, Throwable t) {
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
     * Reloads one business's cart without showing progress and reports the item count and total
     * price to the view; the callback, if given, gets the raw list first, which may be null.
     */
    public void updateGoodsCartData(int taobaoShopId, final OnResponseCallback callback) {
        Map<String, String> params = Datas.paramsOf("businessId", taobaoShopId + "");
        Call<ApiResponseBody<List<GoodsCartVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).goodsCartList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<GoodsCartVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<GoodsCartVo>>> call, Response<ApiResponseBody<List<GoodsCartVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                List<GoodsCartVo> data = response.body().getResult();
                // Totals are summed per line: buyCnt 2 at price 2.5 plus buyCnt 1 at price 4 gives
                // total 3 and price 9.0. A null or empty list leaves both at 0, and those zeros
                // still reach setCartNumPrice.
                float totlePrice = 0;
                int total = 0;
                if (data != null && data.size() > 0) {
                    for (GoodsCartVo skuPropertyVo : data) {

                        total += skuPropertyVo.buyCnt;
                        totlePrice += skuPropertyVo.price * skuPropertyVo.buyCnt;
                    }
                }
                if (callback != null) {
                    callback.onResponse(data);
                }
                view.setCartNumPrice(total, totlePrice);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<GoodsCartVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // On failure this only shows a toast; progress is not dismissed and the shown cart
                // totals stay as they were.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * Changes one cart line by a single unit, since buyCnt is always 1. The type value goes to the
     * server and is handed back to the callback along with bean, so the caller knows which change
     * succeeded. bean must not be null, because its ids are read while the parameters are built.
     */
    public void updateGoodsCart(int shopId, final int type, final GoodsCartVo bean, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "businessId", shopId+"",
                "type", type + "",
                "goodsId", bean.goodsId + "",
                "skuId", bean.skuId + "",
                "buyCnt", 1 + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).updateGoodsCart(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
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
                    callback.onResponse(type, bean);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * Empties one business's cart; on success the callback gets an empty string, which carries no
     * data.
     */
    public void clearGoodsCart(int taobaoShopId, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("businessId", taobaoShopId + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).clearGoodsCart(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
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
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }

    public void addGoodsCart(int shopId, int goodId, int skuId, int num, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("businessId", shopId + "",
                "goodsId", goodId + "",
                "skuId", skuId==0?"":skuId + "",
                "buyCnt", num + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).addGoodsCart(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // The success path hides everything with inVisibleAll, while the failure path
                // below hides only the loading state with inVisibleLoading.
                view.inVisibleAll();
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
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }
}
