/*
 * Fetches one page of comments for an article and hands it to the comment list fragment through
 * respNewsComment. It answers with null on an HTTP error, on a body reporting failure, or on a
 * network failure, so the fragment always ends its paging state. Each call is registered while
 * pending and removed once it completes. Both callbacks of a canceled call return without touching
 * the view.
 */
package com.telvivo.jinxin.park.ui.news;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.NewsCommentListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCommentListAppointer extends BaseAppointer<NewsCommentListFragment> {

    public NewsCommentListAppointer(NewsCommentListFragment view) {
        super(view);
    }

    public void user_getNewsCommentList(int id, int page, int pageSize) {
        Map<String, String> map = Datas.paramsOf(
                "id", id + "",
                "page", "" + page,
                "pageSize", "" + pageSize
        );
        APIService apiService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<NewsCommentListVo>> call =
                apiService.user_getNewsCommentList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsCommentListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsCommentListVo>> call, Response<ApiResponseBody<NewsCommentListVo>> response) {
                // A canceled call skips removal and every view update.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // All state views are hidden before the outcome is checked, so they stay hidden on
                // each path that follows.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // The HTTP status message is shown before the null result ends the page.
                    view.showToast(response.message());
                    view.respNewsComment(null);
                    return;
                }
                // If the HTTP status is not successful or the body reports failure,
                // respNewsComment(null) only ends the page.
                if (view.isRespBodyFailed(response.body())) {
                    view.respNewsComment(null);
                    return;
                }
                // Only a successful status and a body that passes the check reach the fragment
                // with real data.
                view.respNewsComment(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewsCommentListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is converted into an ApiException first, and that exception's
                // message is what the user sees.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
                view.respNewsComment(null);
            }
        });
    }
}
