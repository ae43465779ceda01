/*
 * Sends the network requests of the takeout ordering page for one business through Retrofit and
 * hands the results back to its fragment. Each method builds a string parameter map, registers the
 * call with retrofitCallAdd, enqueues it and removes it again in both callbacks. Callbacks of a
 * canceled call return at once without touching the view. Category and goods results go to the
 * fragment's respGoodsCategory and respBusinessGoods, while cart and SKU results go to the
 * caller's OnResponseCallback. HTTP errors show the status message, and bodies that
 * isRespBodyFailed rejects deliver nothing.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.GoodsCategoryVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.model.sku.SkuVO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tied to TakeoutDinnerBookCategorySubFragment, which every callback reaches through the inherited
 * view field.
 */
public class TakeoutDinnerBookCategorySubAppointer extends BaseAppointer<TakeoutDinnerBookCategorySubFragment> {

    public TakeoutDinnerBookCategorySubAppointer(TakeoutDinnerBookCategorySubFragment view) {
        super(view);
    }

    /**
     * Loads a business's goods categories with the token. Any response, successful or not, calls
     * inVisibleAll before the checks, while a failure only calls inVisibleLoading and shows the
     * error text.
     */
    public void getGoodsCategory(int businessId) {

        Map<String, String> map = Datas.paramsOf(
                "id", businessId + ""
        );
        Call<ApiResponseBody<List<GoodsCategoryVo>>> call = ServiceUtil.createService(APIService.class, this.view.getToken())
                .getGoodsCategory(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<GoodsCategoryVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<GoodsCategoryVo>>> call, Response<ApiResponseBody<List<GoodsCategoryVo>>> response) {
                // A canceled call is not removed here and runs no view method; the check comes
                // before every other step for that reason.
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
                // When isRespBodyFailed returns true, no result is delivered.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respGoodsCategory(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<GoodsCategoryVo>>> call, Throwable t) {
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


    /**
     * Loads the goods of one category. Unlike the other requests here, the service is created
     * without the token, and both callbacks call inVisibleLoading rather than inVisibleAll.
     */
    public void getBusinessGoods(int businessId, int goodsCategoryId) {

        Map<String, String> map = Datas.paramsOf(
                "businessId",businessId + "",
                "categoryId", goodsCategoryId + ""
        );
        Call<ApiResponseBody<List<GoodsVo>>> call = ServiceUtil.createService(APIService.class)
                .getBusinessGoods(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<GoodsVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<GoodsVo>>> call, Response<ApiResponseBody<List<GoodsVo>>> response) {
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
                view.respBusinessGoods(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<GoodsVo>>> call, Throwable t) {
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

    /**
     * Adds goods to the cart behind a progress dialog. A skucode of 0 is sent as an empty skuId.
     * The callback gets "" only on success. On failure, progress and loading are dismissed and the
     * error text is shown, with no callback.
     */
    public void addGoodsCart(int businessId, int goodsId,int skucode,int buyCnt,final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "businessId", businessId + "",
                "goodsId", goodsId + "",
                "skuId", skucode == 0 ? "" : skucode + "",
                "buyCnt", buyCnt + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .addGoodsCart(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Fetches a goods item's SKU list behind a progress dialog and passes the result list to
     * callback, if one is given. HTTP errors, rejected bodies and failures dismiss progress and
     * skip the callback; only failures show the error text.
     */
    public void getGoodsSkuList(int goodsId, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "id", goodsId + ""
        );
        Call<ApiResponseBody<List<SkuVO>>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .getGoodsSkuList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<SkuVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<SkuVO>>> call, Response<ApiResponseBody<List<SkuVO>>> response) {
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
                List<SkuVO> list = response.body().getResult();
                if (callback != null) {
                    callback.onResponse(list);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<SkuVO>>> call, Throwable t) {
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
