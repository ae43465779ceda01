/*
 * Loads the two server values shown on the "mine" tab: the unread message count and the user info.
 * Each request is built with the view's token and tracked with retrofitCallAdd while in flight.
 * Each is untracked with retrofitCallRemove when it completes, unless it was cancelled. When the
 * user is logged out, no request is made and the view is reset right away.
 */
package com.telvivo.jinxin.park.ui.navigation;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.MessageCntVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "mine" tab: unread count and the user's summary, refreshed on every resume. Neither shows a
 * progress indicator or a toast on network failure.
 */
public class NaviTab5Appointer extends BaseAppointer<NaviTab5Fragment> {

    public NaviTab5Appointer(NaviTab5Fragment view) {
        super(view);
    }

    public void user_getNotReadMessageCnt() {
        // Logged out shows a zero count without going to the server.
        if (!view.isLogin()) {
            view.setMsgCnt(0);
            return;
        }
        // The token goes both into the service and into the request parameters.
        Call<ApiResponseBody<MessageCntVo>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_getNotReadMessageCnt(Datas.paramsOf("token", view.getToken()));
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MessageCntVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MessageCntVo>> call, Response<ApiResponseBody<MessageCntVo>> response) {
                // A cancelled call updates neither the tracking list nor the view.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // All three checks must pass; any failure, or a missing result, leaves the shown
                // count as it was.
                if (response.isSuccessful() && response.body().isSuccess() && response.body().getResult() != null) {
                    view.setMsgCnt(response.body().getResult().cnt);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MessageCntVo>> call, Throwable t) {
                // A network failure is untracked silently, and the count keeps its last value.
                if (!call.isCanceled()) {
                    retrofitCallRemove(call);
                }
            }
        });
    }

    /**
     * Logged out shows the login panel; otherwise the stored user info is refreshed from the server.
     */
    public void user_getUserInfo() {
        if (!view.isLogin()) {
            view.updateUserInfo(null);
            return;
        }
        // The service carries the token; the devType parameter is sent with the value "2".
        Call<ApiResponseBody<UserInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_getUserInfo(Datas.paramsOf("devType", "2"));
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVo>> call, Response<ApiResponseBody<UserInfoVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // isRespBodyFailed on the view decides whether the body counts as a failure; if
                // so, nothing is stored or shown.
                if (!response.isSuccessful() || view.isRespBodyFailed(response.body())) {
                    return;
                }
                // The fresh info is saved to AccountUtil before the view is updated, so the stored
                // copy and the screen match.
                AccountUtil.getInstance().setUserInfo(response.body().getResult());
                view.updateUserInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVo>> call, Throwable t) {
                if (!call.isCanceled()) {
                    retrofitCallRemove(call);
                }
            }
        });
    }
}
