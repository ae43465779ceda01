/*
 * Sends the two network requests behind the reply list screen: fetching one page of replies to a
 * comment, and posting a new reply. Each method builds a flat string map of parameters, creates
 * the service with the fragment's token, registers the call with retrofitCallAdd and enqueues it.
 * Both sets of callbacks follow one order: stop if the call was canceled, unregister it, clear the
 * progress or loading views, then either report the error or pass the result on. List results go
 * back through the fragment's respNewsComment, and a posted reply goes only to the caller's
 * callback.
 */
package com.telvivo.jinxin.park.ui.news;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.CommentReplyReq;
import com.telvivo.jinxin.park.model.network.resp.NewsReplyListVo;
import com.telvivo.jinxin.park.model.network.resp.ReplyVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsReplyListAppointer extends BaseAppointer<NewsReplyListFragment> {

    public NewsReplyListAppointer(NewsReplyListFragment view) {
        super(view);
    }

    /**
     * Loads one page of replies to comment id. As in the reply post below, the HTTP status and
     * the body are both checked; a result that passes goes to respNewsComment, even a null one.
     */
    public void user_getNewsCommentReplyList(int id, int page, int pageSize) {
        // Every value is sent as a string, so the ints are turned into text by concatenation. The
        // page number is whatever the fragment's refresh or load-more action supplied.
        Map<String, String> options = Datas.paramsOf(
                "id", id + "",
                "page", page + "",
                "pageSize", pageSize + "");

        Call<ApiResponseBody<NewsReplyListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getNewsCommentReplyList(options);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsReplyListVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<NewsReplyListVo>> call, Response<ApiResponseBody<NewsReplyListVo>> responseBody) {
                // A canceled call returns before it touches the fragment, so no view is updated
                // after cancellation, and the call skips retrofitCallRemove.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!responseBody.isSuccessful()) {
                    view.showToast(responseBody.message());
                    // Passing null still lets respNewsComment end the pending refresh or load-more
                    // before it returns early.
                    view.respNewsComment(null);
                    return;
                }

                // Both the HTTP status and the body are checked before the result is handed to the
                // fragment.
                if (view.isRespBodyFailed(responseBody.body())) {
                    view.respNewsComment(null);
                    return;
                }
                view.respNewsComment(responseBody.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewsReplyListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException ex = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(ex.getMessage());
                // Every path that was not canceled ends in respNewsComment, with null on errors,
                // so the list's paging state is always closed.
                view.respNewsComment(null);
            }
        });
    }

    /**
     * 回复
     */
    public void user_doNewsCommentReply(CommentReplyReq req, OnResponseCallback callback) {
        // Progress is shown here rather than by the caller. It is dismissed in whichever callback
        // runs, unless the call was canceled.
        view.showProgress();

        // toObjectName is not sent; it only labels the popup. toObjectType comes from the
        // fragment: 1 when replying to the comment itself, 2 when replying to a reply.
        Map<String, String> options = Datas.paramsOf(
                "commentId", req.commentId + "",
                "newsId", req.newsId + "",
                "content", req.content,
                "image", req.image,
                "toObjectId", req.toObjectId + "",
                "toObjectType", req.toObjectType + "",
                "toUserId", req.toUserId + ""
        );


        Call<ApiResponseBody<ReplyVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_doNewsCommentReply(options);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ReplyVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ReplyVo>> call, Response<ApiResponseBody<ReplyVo>> responseBody) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // This request clears only the loading view, while the list request clears all of
                // them.
                view.inVisibleLoading();
                if (!responseBody.isSuccessful()) {
                    view.showToast(responseBody.message());
                    return;
                }

                // When the body reports failure, this method does nothing more, so the callback
                // and the list reload that follows it are skipped.
                if (view.isRespBodyFailed(responseBody.body())) {
                    return;
                }
                // The callback is optional. The fragment passes one that calls showSwipeRefresh
                // once the reply has posted.
                if (callback != null) {
                    callback.onResponse(responseBody.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ReplyVo>> call, Throwable t) {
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
