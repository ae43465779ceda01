package com.telvivo.jinxin.park.ui.message;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.MsgMoreRespVo;
import com.telvivo.jinxin.park.model.network.resp.UserMsgVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for one message-type list. Every callback returns at once for a canceled call, so
 * nothing reaches the view after the call is dropped.
 */
public class MessageTypeListAppointer extends BaseAppointer<MessageTypeListFragment> {
    public MessageTypeListAppointer(MessageTypeListFragment view) {
        super(view);
    }

    /**
     * Fetches one page. The fragment chooses between replacing and appending from its own mPage,
     * not from this argument, so callers must set mPage first.
     */
    public void user_getMessageMoreList(int type, int page, int pageSize) {
        Map<String, String> map = Datas.paramsOf("type", ""+type, "page", ""+page, "pageSize", ""+pageSize);
        Call<ApiResponseBody<MsgMoreRespVo>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .user_getMessageMoreList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MsgMoreRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MsgMoreRespVo>> call, Response<ApiResponseBody<MsgMoreRespVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                // Untracked only once it has really finished. A canceled call returns above and
                // never gets here.
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A body that reports failure leaves the current list as it is.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respListData(response.body().getResult());
            }
            @Override
            public void onFailure(Call<ApiResponseBody<MsgMoreRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Marks one message read on the server by its id. posi is the adapter position to redraw
     * afterwards.
     */
    public void user_readMessage(final int posi, final UserMsgVo bean) {
        view.showProgress();
        // The token is sent as a form parameter and is also passed to createService.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "ids",
                ""+bean.id);
        Call<ApiResponseBody> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .user_readMessage(map);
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
                // The read flag is set only after the server accepts the request. On any failure
                // the unread dot stays.
                bean.isRead = 1;
                view.respLookNotice(posi, bean);
            }
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Unlike the list request, a network failure here is shown to the user.
                view.showToast(t.getMessage());
            }
        });
    }


}
