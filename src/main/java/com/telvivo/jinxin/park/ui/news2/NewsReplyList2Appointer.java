/*
 * Sends the two reply requests of a comment's reply screen. The list request posts commentId, page
 * and pageSize. On any failure it passes null to respNewsComment, so the fragment gets one
 * callback per request either way. The reply request shows progress, posts the reply fields and
 * calls the caller's callback only on success. Cancelled calls of either kind return before
 * touching the view.
 */
package com.telvivo.jinxin.park.ui.news2;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.CommentReplyReq2;
import com.telvivo.jinxin.park.model.network.resp.NewsReplyList2Vo;
import com.telvivo.jinxin.park.model.network.resp.Reply2Vo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsReplyList2Appointer extends BaseAppointer<NewsReplyList2Fragment> {

    public NewsReplyList2Appointer(NewsReplyList2Fragment view) {
        super(view);
    }

    public void user_getNewsCommentReplyList(int id,int pageIndex,int limit){
        // Page index and page size go as strings; their numbering is up to the caller.
        Map<String, String> params = Datas.paramsOf(
                "commentId", "" + id,
                "page", ""+pageIndex,"pageSize",""+limit);
        Call<ApiResponseBody<NewsReplyList2Vo>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_getInformationsCommentReplyList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsReplyList2Vo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsReplyList2Vo>> call, Response<ApiResponseBody<NewsReplyList2Vo>> response) {
                if (call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null is the failure signal, so the fragment can end its loading or paging
                    // state.
                    view.respNewsComment(null);
                    return;
                }
                // Both the HTTP status and the body are checked here, as in the reply request below.
                if (view.isRespBodyFailed(response.body())){
                    view.respNewsComment(null);
                    return;
                }
                view.respNewsComment(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewsReplyList2Vo>> call, Throwable t) {
                if (call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is turned into an ApiException, whose message goes to the error
                // toast.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
                view.respNewsComment(null);
            }
        });
    }

    public void user_messageCommentReply(CommentReplyReq2 req, final OnResponseCallback callback){
        // Unlike the list request, this one shows a progress dialog itself.
        view.showProgress();
        // Numeric fields are turned into strings; content and image are passed unchanged.
        Map<String, String> params = Datas.paramsOf("commentId",""+req.commentId,"infoId",""+req.infoId,"content",req.content,"image",req.image,"toObjectId",""+req.toObjectId,"toObjectType",""+req.toObjectType,"toUserId",""+req.toUserId);
        Call<ApiResponseBody<Reply2Vo>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_messageCommentReply(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<Reply2Vo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<Reply2Vo>> call, Response<ApiResponseBody<Reply2Vo>> response) {
                if (call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // Only the loading state is hidden, so the current list stays on screen.
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())){
                    // Neither failure branch calls the callback, so the caller updates its UI only
                    // after a successful reply.
                    return;
                }
                // The Reply2Vo result is passed as the single vararg; a null callback is allowed.
                if (callback != null) callback.onResponse(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<Reply2Vo>> call, Throwable t) {
                if (call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Shows the raw throwable message, without the ExceptionHandle step used by the
                // list request.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
