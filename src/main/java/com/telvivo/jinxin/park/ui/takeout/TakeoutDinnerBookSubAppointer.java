/*
 * Sends the cart-add and SKU-list requests for TakeoutDinnerBookSubFragment through Retrofit and
 * reports results through the fragment and an optional callback. Both methods follow one pattern:
 * show progress, build a string parameter map, create the service with the fragment's token,
 * register the call with the base class and enqueue it. On either reply, a cancelled call returns
 * at once; otherwise the call is unregistered and progress is hidden. The callback runs only for a
 * successful HTTP status whose body the fragment does not flag as failed.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.sku.SkuVO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bound to its fragment through the base class's view field, which every method uses for UI
 * feedback and for the token.
 */
public class TakeoutDinnerBookSubAppointer extends BaseAppointer<TakeoutDinnerBookSubFragment> {

    public TakeoutDinnerBookSubAppointer(TakeoutDinnerBookSubFragment v) {
        super(v);
    }

    /**
     * 加入购物车
     */
    public void addGoodsCart(int businessId, int goodsId, int skuId, int buyCnt, final OnResponseCallback callback) {
        view.showProgress();
        // A skuId of 0 is sent as an empty string, so a good without SKUs is added with no SKU.
        // For example, businessId 7, goodsId 12, skuId 0 and buyCnt 1 send skuId "".
        Map<String, String> maps = Datas.paramsOf("businessId", businessId + "",
                "goodsId", goodsId + "",
                "skuId", skuId == 0 ? "" : (skuId + ""),
                "buyCnt", buyCnt + "");
        APIService service = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody> call = service.addGoodsCart(maps);
        // Registered so the base class can track the call; each reply path removes it again unless
        // the call was cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before any UI change and stays registered.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // Success and HTTP-error replies both hide every state view, while the failure
                // path below hides only the loading view.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))
                    return;
                if (callback != null) {
                    // The callback receives an empty string, not the body, so callers learn only
                    // that the add succeeded.
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // A network failure shows the error message and never reaches the callback.
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 查询产品下的所有规格以及库存信息
     */
    public void getGoodsSkuList(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> maps = Datas.paramsOf("id", id + "");
        APIService service = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<List<SkuVO>>> call = service.getGoodsSkuList(maps);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<SkuVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<SkuVO>>> call, Response<ApiResponseBody<List<SkuVO>>> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))
                    return;
                // The result list goes to the callback as its single argument, with no null or
                // empty check here.
                List<SkuVO> data = response.body().getResult();
                if (callback != null) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<SkuVO>>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // As in addGoodsCart, a failure here shows the error message.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
