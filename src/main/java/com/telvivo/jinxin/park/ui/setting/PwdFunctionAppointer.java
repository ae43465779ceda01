/*
 * Runs the network calls behind the password-reset screen. One call sends a verification code to a
 * phone and, on success, starts a two-minute countdown on the button that asked for it. The other
 * submits the phone, new password and code, then tells the fragment to return the phone and close.
 * Both calls are registered when they start, removed when they end, and return early if cancelled.
 * The one countdown is kept in mTimeCount, so a new code replaces the old countdown and onDestroy
 * stops it.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.os.CountDownTimer;
import android.widget.Button;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PwdFunctionAppointer extends BaseAppointer<PwdFunctionFragment> {

    /**
     * At most one running countdown. It stays null until the first code request succeeds.
     */
    private TimeCount mTimeCount;

    public PwdFunctionAppointer(PwdFunctionFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no code has been sent successfully, so there is nothing to cancel.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Shows progress, then posts the phone with a fixed type value. The button is touched only on
     * success, when respVerificationCode starts the countdown.
     */
    public void app_sendVerificationCode(final String phone, final Button btn) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "phone", phone,
                "type", "5"
        );


        APIService server = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody> call = server.app_sendVerificationCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, final Response<ApiResponseBody> response) {
                // A cancelled call returns before removal or any view update, so nothing reaches
                // the view after cancellation.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error shows the status message. A body the view judges failed returns
                // without a countdown, so the button stays enabled.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                //请求成功
                respVerificationCode(btn);

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // The failure path calls inVisibleAll before the error toast, which this call's
                // success path does not do.
                view.inVisibleAll();
                ApiException responseThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responseThrowable.getMessage());
            }
        });
    }

    /**
     * Cancels any running countdown first, so two timers never write to the same button at once.
     */
    private void respVerificationCode(Button btn) {

        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        view.showToast("验证码发送成功，请注意查收~ ");
        // 120000 ms in total, with a tick every 1000 ms.
        TimeCount timeCount = new TimeCount(btn, 2 * 60 * 1000, 1000);
        timeCount.start();
        mTimeCount = timeCount;
    }

    /**
     * Drives the countdown on one button: every tick disables it and shows the whole seconds left,
     * and the finish enables it again with 重新获取 (get again).
     */
    class TimeCount extends CountDownTimer {

        Button button;

        public TimeCount(Button btn, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            button.setEnabled(true);
            button.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            button.setEnabled(false);
            // Integer division truncates, so 59999 ms left shows as 59s.
            button.setText((millisUntilFinished / 1000) + "s");
        }
    }


    /**
     * Submits the new password with the phone, the code and a fixed devType. On success it calls
     * the fragment's respChangePhone with the phone.
     */
    public void app_forgetPassword(final String phone, String password, String verificationCode) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "password", password,
                "phone", phone,
                "verificationCode", verificationCode,
                "devType", "2"
        );


        APIService server = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<LoginTokenVo>> call = server.app_forgetPassword(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenVo>> call, final Response<ApiResponseBody<LoginTokenVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // On this path loading and the state views are hidden before the response is
                // checked, so they are cleared on every outcome that was not cancelled.
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                //请求成功
                view.respChangePhone(phone);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException responseThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responseThrowable.getMessage());
            }
        });
    }

}
