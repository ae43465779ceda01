/*
 * Presenter for changing the phone number. app_sendVerificationCode requests a code for a number
 * without a token; on success it starts a two-minute countdown on the given button.
 * user_changePhone then posts the new number and code with the user's token and reports back
 * through respChangePhone. Only one countdown is kept at a time, and onDestroy cancels it.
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

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneFunctionAppointer  extends BaseAppointer<PhoneFunctionFragment> {


    /**
     * The countdown currently running, if any. It is replaced on each successful send and
     * cancelled in onDestroy.
     */
    private TimeCount mTimeCount;

    public PhoneFunctionAppointer(PhoneFunctionFragment view) {
        super(view);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the presenter is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 所有 发送验证码
     *
     * @param phone    手机号
     * @param btn      获取验证码按钮，发送成功后开始倒计时
     */
    public void app_sendVerificationCode( String phone,final Button btn) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("phone", phone,
                "type", "4");
        // No token is passed here, unlike user_changePhone, so a code can be requested for a
        // number without the login token.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .app_sendVerificationCode(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                respVerificationCode(btn);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    private void respVerificationCode(final Button btn){
        // Cancelling the previous timer keeps two countdowns from writing to the same button.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        view.showToast("验证码发送成功，请注意查收~ ");
        // That is 120000 ms with a tick every 1000 ms. The first tick comes with just under 120000
        // ms left, and integer division shows it as "119s".
        TimeCount timeCount = new TimeCount(btn, 2 * 60 * 1000, 1000);
        timeCount.start();
        mTimeCount = timeCount;
    }

    /**
     * This is a non-static inner class, so each timer keeps a reference to this appointer as well
     * as to the button.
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
            // The button is disabled on every tick, so it cannot be tapped again until onFinish
            // re-enables it.
            button.setEnabled(false);
            button.setText(millisUntilFinished / 1000 + "s");
        }
    }



    /**
     * 用户 更换手机
     *
     * @param phone    要修改成的手机号
     * @param verificationCode   验证码
     */
    public void user_changePhone(final String phone, String verificationCode) {
        view.showProgress();
        // phone is final because the callback reports this requested number back to the view, not
        // a value from the response.
        Map<String,String> map = Datas.paramsOf("phone",phone,
                "verificationCode",verificationCode);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_changePhone(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                // Reached only when both the HTTP status and the body check pass.
                view.respChangePhone(phone);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }
}
