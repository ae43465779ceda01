/*
 * Issues the two network requests behind the bound-room list screen and hands their results back
 * to the fragment. Each request gets its service from ServiceUtil with the view's token and is
 * registered with retrofitCallAdd before it is enqueued. Both callbacks return at once when the
 * call was cancelled; otherwise they unregister it with retrofitCallRemove before updating the
 * view. Every non-cancelled list response ends in respListData, with null for any failure, while
 * the unbind request reports success only through the caller's OnResponseCallback.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomMgrListAppointer extends BaseAppointer<RoomMgrListFragment> {

    public RoomMgrListAppointer(RoomMgrListFragment view) {
        super(view);
    }

    /**
     * No progress is shown here, yet both callbacks still call dismissProgress and inVisibleAll.
     */
    public void user_userRoomList(final int page, int pageSize) {
        Map<String, String> paramsMap = Datas.paramsOf(
                "page", page + "",
                "pageSize", pageSize+""
        );
        Call<ApiResponseBody<List<UserRoomVo>>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_userRoomList(paramsMap);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<UserRoomVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserRoomVo>>> call, Response<ApiResponseBody<List<UserRoomVo>>> response) {
                // A cancelled call returns before retrofitCallRemove and before any view update.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP failure still passes null so the fragment ends its paging state, then
                // toasts the status message.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                // Failures reported inside the body are judged by the view's isRespBodyFailed;
                // here they only produce a null list.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UserRoomVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is mapped through ExceptionHandle, and the resulting ApiException
                // message is what the user sees.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }


    /**
     * Progress is shown first because both callbacks dismiss it. The parameters carry the
     * AccountUtil token, and createService is also given view.getToken().
     */
    public void user_deleteBindRoom(int bindRoomId, final OnResponseCallback onResponseCallback) {
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bindRoomId", bindRoomId + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_deleteBindRoom(paramsMap);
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
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                // The callback runs only on success, and the empty-string argument is ignored by
                // the fragment.
                onResponseCallback.onResponse("");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Unlike the list request, the raw throwable message is shown without
                // ExceptionHandle.
                view.showToastCustomWrong(t.getMessage());
            }

        });
    }
}
