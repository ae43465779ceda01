/*
 * Issues the network requests for the takeout market list screen and reports each outcome back to
 * the owning fragment. The fragment chains getBanner and user_search: a refresh asks for banners
 * first, and the fragment's banner handler then starts the list search, while load-more calls
 * user_search alone. Every request is registered with retrofitCallAdd before enqueue and removed
 * in each callback that was not cancelled. A cancelled call returns at once and leaves the view
 * untouched.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.TakeoutRespVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外卖 市场列表
 */
public class TakeoutMacketListAppointer extends BaseAppointer<TakeoutMacketListFragment> {

    public TakeoutMacketListAppointer(TakeoutMacketListFragment view) {
        super(view);
    }

    /**
     * 搜索全部列表
     */
    public void user_search(String keyword, int page, int pageSize) {
        // Page number and size go over the wire as strings, e.g. page 2 with size 30 becomes "2"
        // and "30".
        Map<String, String> params = Datas.paramsOf("keyword", keyword, "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<TakeoutRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_search(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TakeoutRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TakeoutRespVo>> call, Response<ApiResponseBody<TakeoutRespVo>> response) {
                // A cancelled call skips everything, including retrofitCallRemove and dismissing
                // progress, so no view method runs after cancellation.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Both failure branches still call respListData(null) so the fragment ends its
                // paging state; only an HTTP error also shows a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                // The TakeoutRespVo result is passed on as is; the fragment decides from its list
                // size whether more pages exist.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TakeoutRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A transport failure shows no toast; it only clears the refresh state through
                // respListData(null).
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * 广告
     */
    public void getBanner() {
        // Banners are requested for position "2" only.
        Map<String, String> params = Datas.paramsOf("position", "2");
        Call<ApiResponseBody<List<BannerVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getBanner(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<BannerVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BannerVo>>> call, Response<ApiResponseBody<List<BannerVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // On an HTTP error or a failed body, respBanner gets an empty list, so the list
                // request still follows from this refresh.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respBanner(new ArrayList<BannerVo>());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respBanner(new ArrayList<BannerVo>());
                    return;
                }
                // The fragment stores this list as it comes and starts the list search whatever it
                // contains.
                view.respBanner(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BannerVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A transport failure also yields an empty list, which keeps the banner-then-list
                // chain going.
                view.respBanner(new ArrayList<BannerVo>());
            }
        });
    }


    /**
     * 标记为所有已读
     */
    public void user_updateMessageAllRead() {
        // Progress is shown before the request and hidden in each uncancelled callback.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "type", "1");
        // The token travels as a form parameter and the service is created without the view token,
        // unlike the two requests above.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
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
                // Only the HTTP status is checked before respUpdateMessageAllRead, which puts the
                // fragment's list back into swipe refresh.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUpdateMessageAllRead();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // The throwable's message is shown as a custom error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
