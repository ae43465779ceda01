/*
 * Runs the login screen's server calls for code login, third-party login, sending a verification
 * code, password login, and fetching user info, and reports each outcome to the LoginFragment it
 * holds. Each call builds a parameter map, creates an APIService call, registers it with
 * retrofitCallAdd, and enqueues it. Its callbacks stop at once if the call was canceled. Otherwise
 * they unregister the call and dismiss progress. An HTTP failure or a body marked unsuccessful
 * becomes a toast; success is passed to a resp method on the view. A successful code send starts a
 * two-minute countdown on the given button, held in mTimeCount, which onDestroy cancels.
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
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号页面的持有者
 */
public class LoginAppointer extends BaseAppointer<LoginFragment> {

    /**
     * The countdown currently driving the verification button. It is replaced on each successful
     * send and is null until the first one.
     */
    private TimeCount mTimeCount;

    public LoginAppointer(LoginFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so it no longer changes the button after the screen is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    public void app_loginByCode(final String phone, final String code) {
        view.showProgress();
        // The code login sends the phone, the code and a fixed "2" as devType.
        Map<String, String> params = Datas.paramsOf(
                "phone", phone,
                "verificationCode", code,
                "devType", "2");

        // Passes null as the second argument to createService, while user_getUserInfo passes the
        // login token there.
        Call<ApiResponseBody<LoginTokenVo>> call = ServiceUtil.createService(APIService.class, null).app_loginByCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenVo>> call, Response<ApiResponseBody<LoginTokenVo>> response) {
                // A canceled call returns before touching the view or the tracked-call list, so
                // nothing runs against a screen that has been torn down.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The HTTP request succeeded, but the server can still reject it in the body; its
                // message is shown in that case.
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
                    return;
                }
                view.respLoginCode(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException mye = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(mye.getMessage());
            }
        });
    }

    public void app_thirdLogin(final String thirdId, final String openId, final String threeNickname, final String threeAvatar, final int type) {
        view.showProgress();
        // openId is sent only when type is 1; any other type sends an empty string in its place.
        Map<String, String> params = Datas.paramsOf(
                "threeId", thirdId,
                "openId", type == 1 ? openId : "",
                "threeNickname", threeNickname,
                "threeAvatar", threeAvatar,
                "type", type + "",
                "devType", "2");

        Call<ApiResponseBody<LoginThirdVo>> call = ServiceUtil.createService(APIService.class, null).app_thirdLogin(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginThirdVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginThirdVo>> call, Response<ApiResponseBody<LoginThirdVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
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
                // The server result is filled in with the request's openId, avatar, nickname and
                // type before it is passed on, so the view gets them without keeping its own copy.
                LoginThirdVo vo = response.body().getResult();
                vo.openId = openId;
                vo.threeAvatar = threeAvatar;
                vo.threeNickname = threeNickname;
                vo.type = type;

                view.respThirdLoginSuccess(vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginThirdVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException mye = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(mye.getMessage());
            }
        });
    }

    public void app_sendVerificationCode(String phone, final Button btn_verification) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "phone", phone,
                "type", "1");

        // Uses the single-argument createService, as the password login does.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // On a response, both inVisibleLoading and inVisibleAll run before the status is
                // checked. The failure path below calls only inVisibleLoading.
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
                respVerificationCode(btn_verification);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException mye = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(mye.getMessage());
            }
        });
    }

    private void respVerificationCode(Button btn_verification) {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        view.showToast("验证码发送成功，请注意查收~ ");
        // Cancels any earlier countdown so only one timer drives the button. It then starts a new
        // one for 2 * 60 * 1000 = 120000 ms, ticking every 1000 ms.
        mTimeCount = new TimeCount(btn_verification, 2 * 60 * 1000, 1000);
        mTimeCount.start();
    }

    /**
     * Counts down on the button it was given, disabling it on every tick and enabling it again
     * when time runs out.
     */
    class TimeCount extends CountDownTimer {
        Button button;

        public TimeCount(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setEnabled(true);
            button.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Shows whole seconds left using integer division; for example, 45500 ms left displays
            // "45s".
            button.setText(millisUntilFinished / 1000 + "s");
        }
    }

    public void app_loginByPassword(final String phone, String pwd) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "password", pwd,
                "phone", phone,
                "devType", "2");

        Call<ApiResponseBody<LoginTokenVo>> call = ServiceUtil.createService(APIService.class).app_loginByPassword(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenVo>> call, Response<ApiResponseBody<LoginTokenVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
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
                view.respLoginCode(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Shows the raw throwable message first, then the message from ExceptionHandle, so
                // a failure here produces two toasts.
                view.showToast(t.getMessage());
                ApiException mye = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(mye.getMessage());
            }
        });
    }

    /**
     * Fetches the profile with the given token. This method calls no showProgress itself, yet its
     * callbacks still dismiss progress. On success, the same token and the profile are passed to
     * respLoginSuccess.
     */
    public void user_getUserInfo(final String token) {
        Map<String, String> params = Datas.paramsOf(
                "devType", "2"
        );

        Call<ApiResponseBody<UserInfoVo>> call = ServiceUtil.createService(APIService.class, token).user_getUserInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVo>> call, Response<ApiResponseBody<UserInfoVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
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
                // The token passed in is returned alongside the profile, so the view receives both
                // from one callback.
                view.respLoginSuccess(token, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                ApiException mye = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(mye.getMessage());
            }
        });
    }
}
