/*
 * Loads one page of comments on a news item for NewsCommentList2Fragment. It builds the infoId,
 * page and pageSize parameters, creates the call with the fragment's token, registers it, and
 * removes it again when a callback runs. Every non-cancelled outcome ends in respNewsComment,
 * which receives null on an HTTP error, a failed body or a network failure. A network failure is
 * turned into an ApiException by ExceptionHandle, and that exception's message is shown.
 */
package com.telvivo.jinxin.park.ui.news2;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.NewsCommentList2Vo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCommentList2Appointer extends BaseAppointer<NewsCommentList2Fragment> {

    public NewsCommentList2Appointer(NewsCommentList2Fragment view) {
        super(view);
    }


    public void user_getNewsCommentList(int mid,int page,int pageSize) {
        // Every value is sent as a string; for example mid 42, page 2 and pageSize 20 become
        // infoId "42", page "2" and pageSize "20".
        Map<String, String> map = Datas.paramsOf(
                "infoId",""+mid,
                "page",""+page,
                "pageSize",""+pageSize
        );

        Call<ApiResponseBody<NewsCommentList2Vo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getInformationsCommentList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsCommentList2Vo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsCommentList2Vo>> call, Response<ApiResponseBody<NewsCommentList2Vo>> response) {
                // A cancelled call returns before it touches the view.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // On an HTTP error or a failed body, respNewsComment(null) ends the page and
                    // the fragment's list stays as it was.
                    view.respNewsComment(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respNewsComment(null);
                    return;
                }
                // Only a successful HTTP response with a body that passes isRespBodyFailed
                // delivers a real result.
                view.respNewsComment(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewsCommentList2Vo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // ExceptionHandle maps the throwable to an ApiException, and that exception's
                // message is shown in the error toast.
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
                view.respNewsComment(null);
            }
        });
    }
}
