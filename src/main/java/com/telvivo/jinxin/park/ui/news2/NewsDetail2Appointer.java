/*
 * Runs the network calls of the news detail screen for NewsDetail2Fragment: loading the article,
 * posting a comment and sending a like. Each method builds a string parameter map, creates an
 * APIService with the view's token and registers the call with retrofitCallAdd before enqueueing
 * it. Each callback removes the call again once it completes. A cancelled call returns at once in
 * every callback, before any view update. Article data goes to the fragment through respNewsInfo,
 * while comment and like results go to the callback supplied by the caller.
 */
package com.telvivo.jinxin.park.ui.news2;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.Comment2Vo;
import com.telvivo.jinxin.park.model.network.resp.ForInquiriesAppVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetail2Appointer extends BaseAppointer<NewsDetail2Fragment> {
    public NewsDetail2Appointer(NewsDetail2Fragment view) {
        super(view);
    }

    public void user_getNewsInfo(int id) {
        // An id of 0 sends both "id" and "inforId" as empty strings; otherwise both carry the id,
        // for example 42 becomes "42" in each.
        Map<String, String> params = Datas.paramsOf("id", id == 0 ? "" : (id + ""), "inforId", id != 0 ? (id + "") : "");
        APIService apiService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<ForInquiriesAppVo>> call = apiService.forInquiriesApp(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ForInquiriesAppVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ForInquiriesAppVo>> call, Response<ApiResponseBody<ForInquiriesAppVo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // All state views are hidden first. An HTTP error then shows a toast plus the
                // empty view, a failed body shows only the empty view, and success passes the
                // result to respNewsInfo.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleEmpty();
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.visibleEmpty();
                    return;
                }
                view.respNewsInfo(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<ForInquiriesAppVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // A network failure shows the empty view without a toast, unlike the comment and
                // like calls.
                view.visibleEmpty();
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    public void user_doNewsComment(int newsId, String content, final OnResponseCallback callback) {
        view.showProgress();
        // The same id is sent under both "newsId" and "infoId".
        Map<String, String> params = Datas.paramsOf("content", content, "newsId", newsId + "", "infoId", newsId + "");
        APIService apiService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<Comment2Vo>> call = apiService.user_InformationsComment(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<Comment2Vo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<Comment2Vo>> call, Response<ApiResponseBody<Comment2Vo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                // The caller receives the created comment from the response body; with a null
                // callback the result is dropped, but the progress is still dismissed.
                if (callback != null) callback.onResponse(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<Comment2Vo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Network failures are reported with the exception message through the custom
                // error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void user_doNewsLike(final int id, final int isLike, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("isLike", isLike + "", "id", id + "", "inforId", id + "");
        APIService apiService = ServiceUtil.createService(APIService.class, view.getToken());
        // The raw ApiResponseBody type is used because no result field is read from the like
        // response.
        Call<ApiResponseBody> call = apiService.user_informationsLike(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                // Hands back the isLike value that was requested, not anything read from the body,
                // so the caller learns which state the server accepted.
                if (callback != null) callback.onResponse(isLike);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
