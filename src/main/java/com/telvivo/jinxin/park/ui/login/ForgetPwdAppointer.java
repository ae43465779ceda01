/*
 * Runs the network requests for the forgot-password screen and reports to ForgetPwdFragment. Each
 * request shows progress, is registered with the base class while in flight and ignores its
 * callback once cancelled; otherwise it dismisses progress, checks the HTTP status and then the
 * body's success flag, and toasts the message of whichever fails. A successful password reset
 * passes the returned LoginTokenVo to view.respForgetPwd, and a successful code request starts a
 * 120-second TimeCount on the given button. onDestroy cancels that countdown.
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

public class ForgetPwdAppointer extends BaseAppointer<ForgetPwdFragment> {

    /**
     * Holds at most one countdown, replaced on each successful send.
     */
    private TimeCount mTimeCount;

    public ForgetPwdAppointer(ForgetPwdFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    // 第三方快捷登录
    public void app_thirdLogin(String threeId, final String openId, final String userName, String avatar, final int type) {
        view.showProgress();
        // openId is sent only when type is 1, otherwise an empty string goes in its place; type
        // itself is sent as decimal text, e.g. 2 becomes "2".
        Map<String, String> params = Datas.paramsOf("threeId", threeId, "openId", type == 1 ? openId : "",
                "threeNickname", userName, "threeAvatar", avatar, "type", type + "", "devType", "2"
        );
        Call<ApiResponseBody<LoginThirdVo>> call = ServiceUtil.createService(APIService.class, null).app_thirdLogin(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginThirdVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginThirdVo>> call, Response<ApiResponseBody<LoginThirdVo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
                    return;
                }

                LoginThirdVo bean = response.body().getResult();
                // The returned bean's openId is overwritten with the caller's argument, even for
                // types where the request sent an empty value.
                bean.openId = openId;
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginThirdVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // ExceptionHandle turns the throwable into an ApiException whose message is shown
                // as an error toast.
                ApiException responeThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responeThrowable.getMessage());
            }
        });
    }

    // 发送验证码
    public void app_sendVerificationCode(String phone, final Button btn) {
        view.showProgress();
        // The "type" value "5" is sent as given; BindThirdAppointer sends "3" to the same
        // endpoint.
        Map<String, String> params = Datas.paramsOf("phone", phone, "type", "5");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // These views are hidden before the result checks, so they clear on both
                // acceptance and rejection; the failure path hides only the loading view.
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

                // The countdown starts only when both checks pass, so a rejected request leaves
                // the button's state unchanged.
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

    private void respVerificationCode(Button btn) {
        // Cancelling the old timer first keeps one countdown on the button when a code is resent
        // before the last one ends.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        view.showToast("验证码发送成功，请注意查收~ ");
        // 120000 ms in 1000 ms steps gives roughly 120 updates before onFinish re-enables the
        // button.
        mTimeCount = new TimeCount(btn, 120000, 1000);
        mTimeCount.start();
    }

    // 忘记密码
    public void app_forgetPassword(final String phone, String pwd, String verification) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("password", pwd, "phone", phone, "verificationCode", verification, "devType", "2");
        Call<ApiResponseBody<LoginTokenVo>> call = ServiceUtil.createService(APIService.class).app_forgetPassword(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenVo>> call, Response<ApiResponseBody<LoginTokenVo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
                    return;
                }

                view.respForgetPwd(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // A failure shows two toasts: the raw throwable message, then the message mapped
                // by ExceptionHandle.
                view.showToast(t.getMessage());
                ApiException responeThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responeThrowable.getMessage());
            }
        });
    }

    /**
     * Counts the resend button down: each tick disables it and shows the whole seconds left, and
     * finishing re-enables it with the resend label.
     */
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
