/*
 * Sends the two network requests behind the phone-binding screen and reports their results to
 * BindThirdFragment, its view. The bind request posts the third-party account fields of a
 * LoginThirdVo together with the phone, password and code, and on success hands the returned
 * LoginTokenVo to view.respThirdBind. Once the server accepts the code request, a TimeCount
 * disables the given button and counts it down for 120 seconds. The fragment calls onDestroy so
 * that a running countdown is cancelled with the screen.
 */
package com.telvivo.jinxin.park.ui.login;

import android.os.CountDownTimer;
import android.widget.Button;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.LoginThirdVo;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindThirdAppointer extends BaseAppointer<BindThirdFragment> {

    /**
     * Holds the one running countdown, or null before the first code is sent; it is replaced on
     * each successful send.
     */
    private TimeCount mTimeCount;

    public BindThirdAppointer(BindThirdFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from calling onTick and onFinish on the button after the
        // screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    // 第三方登录-绑定手机号
    public void app_thirdLoginBindPhone(LoginThirdVo bean, String phone, String password, String verification) {
        // Every field of bean is read here, so bean must not be null; its type is turned into text
        // by string concatenation.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("threeAccountId", bean.threeAccountId, "avatar", bean.threeAvatar,
                "openId", bean.openId, "nickname", bean.threeNickname, "password", password, "phone", phone,
                "verificationCode", verification, "type", bean.type + "", "devType", "2"
        );
        Call<ApiResponseBody<LoginTokenVo>> call = ServiceUtil.createService(APIService.class, null).app_thirdLoginBindPhone(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenVo>> call, Response<ApiResponseBody<LoginTokenVo>> response) {
                // A cancelled call returns before any view call, so nothing is shown after
                // cancellation.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // Two failure levels are checked in order: an HTTP error status shows the status
                // message, and an HTTP success whose body reports failure shows the server's
                // message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
                    return;
                }
                LoginTokenVo bean = response.body().getResult();

                view.respThirdBind(bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException responeThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responeThrowable.getMessage());
            }
        });
    }

    // 发送验证码
    public void app_sendVerificationCode(String phone, final Button btn) {
        view.showProgress();
        // The "type" value "3" is sent as given; ForgetPwdAppointer sends "5" to the same
        // endpoint.
        Map<String, String> params = Datas.paramsOf("phone", phone, "type", "3");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // These views are hidden before the result checks, so they clear on both
                // acceptance and rejection; onFailure hides only the loading view.
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
                    return;
                }

                // The countdown starts only after both checks pass, so a rejected request leaves
                // the button as it was.
                respVerificationCode(btn);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException responeThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responeThrowable.getMessage());
            }
        });
    }

    /**
     * Cancelling the previous timer first keeps at most one countdown writing to the button when a
     * code is resent.
     */
    private void respVerificationCode(Button btn) {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        view.showToast("验证码发送成功，请注意查收~ ");
        // 120000 ms in 1000 ms steps gives about 120 one-second updates before onFinish re-enables
        // the button.
        mTimeCount = new TimeCount(btn, 120000, 1000);
        mTimeCount.start();
    }

    class TimeCount extends CountDownTimer {
        Button button;

        public TimeCount(Button btn, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onFinish() {
            button.setEnabled(true);
            button.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Integer division truncates, e.g. 119400 ms left shows "119s".
            button.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
