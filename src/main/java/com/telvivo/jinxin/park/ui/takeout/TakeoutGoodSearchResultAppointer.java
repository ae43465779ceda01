/*
 * Sends the network requests for the search-result screen: a paged goods search, adding an item to
 * the cart, and fetching a product's SKU list. Each request is built with the fragment's token,
 * registered with retrofitCallAdd, and unregistered in its callback unless it was cancelled.
 * Search results, or null on any failure, go to view.respListData. The other two requests report
 * success through an OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.GoodsRespVo;
import com.telvivo.jinxin.park.model.sku.SkuVO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutGoodSearchResultAppointer extends BaseAppointer<TakeoutGoodSearchResultFragment> {

    public TakeoutGoodSearchResultAppointer(TakeoutGoodSearchResultFragment view) {
        super(view);
    }

    /**
     * Every parameter is sent as a string, and page and pageSize are forwarded exactly as given.
     * This method does not show a progress indicator itself, but its callbacks still dismiss one.
     */
    public void searchGoods(int businessId, String keyword, int page, int pageSize) {

        Map<String, String> params = Datas.paramsOf("keyword", keyword,
                "businessId", businessId + "",
                "page", page + "",
                "pageSize", pageSize + "");

        Call<ApiResponseBody<GoodsRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).searchGoods(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodsRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodsRespVo>> call, Response<ApiResponseBody<GoodsRespVo>> response) {
                // A cancelled call returns at once, without touching the view or the tracking
                // list.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // A null result tells the fragment that the request failed. The fragment gets
                    // the same signal when the body reports an error, after isRespBodyFailed has
                    // handled it.
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                // On success, only the GoodsRespVo payload is passed on; the wrapper is dropped.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodsRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                // A network failure also delivers null, but it hides only the loading view instead
                // of all views, and it shows no message.
                view.respListData(null);

                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    public void addGoodsCart(int businessId, int goodsId, int skuId, int buyCnt, final OnResponseCallback callback) {
        view.showProgress();
        // A skuId of 0 is sent as an empty string, not "0". For example, skuId 12 is sent as "12",
        // while 0 is sent as "".
        Map<String, String> params = Datas.paramsOf("businessId", businessId + "",
                "goodsId", goodsId + "",
                "skuId", skuId == 0 ? "" : skuId + "",
                "buyCnt", buyCnt + "");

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
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // The callback receives an empty string, which only signals success. It is skipped
                // if the request failed or the callback is null.
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // As in getGoodsSkuList, a network failure here shows the error message.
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
     * Fetches the SKU list of one goods id, which is sent as the "id" parameter. On success, the
     * result list goes to the callback; on failure, the callback is not called.
     */
    public void getGoodsSkuList(int goodsId, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("id", goodsId + "");
        Call<ApiResponseBody<List<SkuVO>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getGoodsSkuList(params);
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

                // The result list is passed as it is, so it may be null or empty if the server
                // sends it that way.
                List<SkuVO> result = response.body().getResult();
                if (callback != null) {
                    callback.onResponse(result);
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
