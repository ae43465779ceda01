/*
 * Runs the requests behind the message index fragment. user_getMessageList fetches the message
 * groups and passes them to respListData. user_updateMessageAllRead posts a mark-all-read request
 * with type 1. Each call is tracked with retrofitCallAdd and dropped with retrofitCallRemove once
 * a callback runs. A cancelled call returns before any view method is used. Both requests put the
 * account token in the parameter map and also give the fragment's token to createService.
 */
package com.telvivo.jinxin.park.ui.message;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserMsgVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageIndexAppointer extends BaseAppointer<MessageIndexFragment> {
    

    public MessageIndexAppointer(MessageIndexFragment view) {
        super(view);
    }

    /**
     * 消息列表
     */
    public void user_getMessageList() {
        // This token comes from the AccountUtil singleton, while createService below receives
        // view.getToken(); the request carries both.
        Map<String, String> paramsMap = Datas.paramsOf(
                "token" , AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<List<UserMsgVo>>> call = ServiceUtil.createService(APIService.class , view.getToken()).user_getMessageList(paramsMap);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<UserMsgVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserMsgVo>>> call, Response<ApiResponseBody<List<UserMsgVo>>> response) {
                // Cancellation is checked first so that a cancelled call leaves both the tracked
                // call list and the view untouched.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // On an HTTP error the status message is toasted and respListData is skipped, so
                // the previous rows stay.
                if (!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))return;
                // respListData accepts a null result and keeps the current rows in that case.
                view.respListData(response.body().getResult());
            }
            @Override
            public void onFailure(Call<ApiResponseBody<List<UserMsgVo>>> call, Throwable t) {
                // A network failure only clears the indicators; no toast is shown for the list
                // request.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * 全部阅读
     * type 1:全部阅读
     */
    public void user_updateMessageAllRead() {
        // The progress dialog is shown only for this request, not for user_getMessageList; both
        // callbacks dismiss it.
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_updateMessageAllRead(paramsMap);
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
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Unlike the list request, a failure here shows the throwable's message in an
                // error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
