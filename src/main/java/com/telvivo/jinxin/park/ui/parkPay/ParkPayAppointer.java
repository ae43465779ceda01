/*
 * Loads the signed-in user's info for the fee screen and reports the outcome back to
 * OtherPayFragment. getUserInfo shows progress, sends devType "2" with the account token and
 * registers the call with the base class. Every outcome ends in updateUserInfo, which gets null
 * for cancellation, HTTP errors, failed bodies and network failures, and that null closes the
 * screen.
 */
package com.telvivo.jinxin.park.ui.parkPay;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.debug.AppDebugUtils;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkPayAppointer extends BaseAppointer<OtherPayFragment> {
    public ParkPayAppointer(OtherPayFragment view) {
        super(view);
    }
    public void getUserInfo() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("devType", "2");

        Call<ApiResponseBody<UserInfoVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).
                        user_getUserInfo(params);
        // Registering lets the base class track the call; each outcome that is not cancelled
        // removes it again before touching the view.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVo>> call, Response<ApiResponseBody<UserInfoVo>> response) {
                // A cancelled call returns before removing the call or dismissing progress, but
                // still passes null, which finishes the activity.
                if (call.isCanceled()) {
                    view.updateUserInfo(null);
                    return;
                }

                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.updateUserInfo(null);
                    return;
                }

                // isRespBodyFailed decides whether the body counts as failed; when it does, the
                // view gets null and no toast is shown here.
                if (view.isRespBodyFailed(response.body())) {
                    view.updateUserInfo(null);
                    return;
                }

                AppDebugUtils.addNewToken(AccountUtil.getInstance().getToken(),response.body().getResult());
                view.updateUserInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    view.updateUserInfo(null);
                    return;
                }

                retrofitCallRemove(call);
                view.dismissProgress();
                // ExceptionHandle turns the throwable into an ApiException whose message is shown
                // as an error toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
                view.updateUserInfo(null);
            }
        });
    }

}
