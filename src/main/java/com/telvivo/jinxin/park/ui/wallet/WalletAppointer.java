/*
 * Fetches the signed-in user's profile for WalletFragment and passes the result, or null on any
 * failure, to its handleResponse. Each call is registered with retrofitCallAdd and removed once it
 * completes. Callbacks for a cancelled call return before touching the fragment. The user id comes
 * from AccountUtil, while the token comes from the fragment.
 */
package com.telvivo.jinxin.park.ui.wallet;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 钱包appointer
 */
public class WalletAppointer extends BaseAppointer<WalletFragment> {
    public WalletAppointer(WalletFragment view) {
        super(view);
    }


    public void queryUserInfo() {
        final Map<String, String> map = Datas.paramsOf(
                "user_id", String.valueOf(AccountUtil.getInstance().getUserInfo().id)
        );
        // The service is built with the fragment's token, while the user id comes from the account
        // cache.
        Call<ApiResponseBody<UserInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getUserInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVo>> call, Response<ApiResponseBody<UserInfoVo>> response) {
                // A cancelled call is returned from before retrofitCallRemove and before any view
                // access, so nothing is done for it here.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    // An HTTP error only shows a toast. handleResponse is not called, so the
                    // displayed values stay as they were.
                    view.showToast(response.message());
                    return;
                }

                // When the fragment judges the body a failure, it receives null. WalletFragment
                // returns on null, so the old values remain.
                if (view.isRespBodyFailed(response.body())) {
                    view.handleResponse(null);
                    return;
                }
                view.handleResponse(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // null is passed first, and then the error message from ExceptionHandle is shown
                // as a toast.
                view.handleResponse(null);

                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });

    }


}
