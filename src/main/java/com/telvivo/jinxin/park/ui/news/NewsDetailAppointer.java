/*
 * Sends the news-detail requests for the fragment it is built with: loading one news item, posting
 * a comment, and setting or clearing a like. Each method builds a parameter map, creates the
 * service with the view's token, registers the call through retrofitCallAdd and enqueues it. Each
 * callback first returns if the call was canceled, then unregisters the call and clears progress
 * before acting on the result. Loading reports into the fragment's empty state or content, while
 * comment and like successes go to the caller's OnResponseCallback, so the fragment decides how to
 * update its own counts.
 */
package com.telvivo.jinxin.park.ui.news;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CommentVo;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailAppointer extends BaseAppointer<NewsDetailFragment> {

    public NewsDetailAppointer(NewsDetailFragment view) {
        super(view);
    }

    /**
     * Requests one news item. An id of 0 is sent as an empty string, so 0 becomes "" while 42
     * becomes "42". The fragment passes the id from its launching intent, which is 0 when that
     * extra is absent.
     */
    public void user_getNewsInfo(int id) {
        Map<String, String> map = Datas.paramsOf("id", id == 0 ? "" : "" + id);
        Call<ApiResponseBody<NewsVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getNewsInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsVo>> call, Response<ApiResponseBody<NewsVo>> response) {
                // A canceled call returns before touching the view, so no view method runs for an
                // abandoned request.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // All state views are hidden before choosing between the empty view and delivering
                // the item.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleEmpty();
                    return;
                }
                // An HTTP success can still carry a failed body; isRespBodyFailed decides this,
                // and a failed body shows the empty view instead of the item.
                if (view.isRespBodyFailed(response.body())) {
                    view.visibleEmpty();
                    return;
                }
                view.respNewsInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewsVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.visibleEmpty();
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Posts a comment and shows progress until the response arrives. On success the callback
     * receives the server's result object; with a null callback the comment is still sent, but
     * nothing is reported back.
     */
    public void user_doNewsComment(int newsId, String content, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("content", content, "newsId", "" + newsId);
        Call<ApiResponseBody<CommentVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_doNewsComment(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CommentVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CommentVo>> call, Response<ApiResponseBody<CommentVo>> response) {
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
                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CommentVo>> call, Throwable t) {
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
     * Sets the like state to isLike for the item. The callback gets back the requested isLike
     * value rather than anything from the body, and the fragment compares it with its current
     * state.
     */
    public void user_doNewsLike(int id, final int isLike, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("isLike", "" + isLike,
                "id", "" + id);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_doNewsLike(map);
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
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                if (callback != null) {
                    callback.onResponse(isLike);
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

}
