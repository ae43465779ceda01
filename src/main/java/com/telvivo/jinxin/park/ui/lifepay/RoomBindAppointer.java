/*
 * Presenter for the room-binding screen: each public method builds a string parameter map,
 * enqueues a Retrofit call from ServiceUtil, registers it with retrofitCallAdd, and on reply
 * removes it, hides the progress and reports to the fragment or to a callback. Building and room
 * lists are cached in fields after a successful fetch, so later requests answer from memory until
 * the fragment clears mRoomList. A successful verification-code request starts a two-minute
 * TimeCount on the given button, and only the newest countdown is kept. Every callback returns at
 * once when its call was cancelled, so a cancelled call never touches the view.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import android.os.CountDownTimer;
import android.widget.Button;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.BindRoomReq;
import com.telvivo.jinxin.park.model.network.resp.BuildVo;
import com.telvivo.jinxin.park.model.network.resp.RoomVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoomBindAppointer extends BaseAppointer<RoomBindFragment> {

    /**
     * The countdown now driving the code button; respVerificationCode cancels the previous one
     * before replacing it, and onDestroy cancels it.
     */
    private RoomBindAppointer.TimeCount mTimeCount;

    public RoomBindAppointer(RoomBindFragment view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from writing to the button after the presenter
        // is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }


    /**
     * Numeric fields are turned into strings with + "". The callback runs only on HTTP success
     * when view.isRespBodyFailed returns false. Every other outcome only shows a toast or ends
     * silently, so the caller hears nothing.
     */
    public void user_bindRoom(BindRoomReq req, OnResponseCallback callback) {

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "buildingId", req.buildingId + "",
                "phone", req.phone,
                "verificationCode", req.verificationCode,
                "roomIds", req.roomIds,
                "type", req.type + ""
        );
        // This request carries view.getToken() into createService, whereas
        // user_updateMessageAllRead and app_sendVerificationCode create the service without it.
        Call< ApiResponseBody > call = ServiceUtil.createService(APIService.class, view.getToken()).user_bindRoom(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> resp) {
                // A cancelled call returns before retrofitCallRemove and before any view call, so
                // a torn-down screen is not touched.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }
                ApiResponseBody body = resp.body();
                if (view.isRespBodyFailed(body)) {
                    return;
                }

                if(callback != null){
                    // The callback's only argument is an empty string; the fragment's callback
                    // ignores its arguments.
                    callback.onResponse("");
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * Null until a fetch succeeds, and never cleared in this class, so later selectBuild calls
     * reuse the first list.
     */
    List< BuildVo > mBuildList;

    public void getBuildList(OnResponseCallback callback) {

        // On a cache hit the callback runs synchronously, with no progress shown and no request
        // made.
        if(mBuildList != null){
            if(callback != null) {
                callback.onResponse(mBuildList);
            }
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "isReceiveReserve", "1");
        Call< ApiResponseBody< List< BuildVo > > > call = ServiceUtil.createService(APIService.class, view.getToken()).getBuildList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody< List< BuildVo > >>() {
            @Override
            public void onResponse(Call<ApiResponseBody< List< BuildVo > >> call, Response<ApiResponseBody<List<BuildVo>>> resp) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }
                ApiResponseBody< List< BuildVo > > body = resp.body();
                if (view.isRespBodyFailed(body)) {
                    return;
                }

                // If getResult() returns null the cache stays null, so the next call fetches
                // again.
                mBuildList = body.getResult();

                if (callback != null) {
                    callback.onResponse(mBuildList);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BuildVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


    /**
     * The cache is not keyed by building id, and it is package-visible so that
     * RoomBindFragment.setBuilder can null it when the building changes. Without that reset, rooms
     * of the previous building would be returned.
     */
    List< RoomVo > mRoomList;

    public void getRoomList(int buildingId, OnResponseCallback callback) {

        // A cache hit ignores the buildingId argument entirely and relies on the reset described
        // above.
        if(mRoomList != null){
            if(callback != null){
                callback.onResponse(mRoomList);
            }
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "buildingId", "" + buildingId
        );
        Call< ApiResponseBody< List< RoomVo > > > call = ServiceUtil.createService(APIService.class, view.getToken()).getRoomList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody< List< RoomVo > >>() {
            @Override
            public void onResponse(Call<ApiResponseBody< List< RoomVo > >> call, Response<ApiResponseBody<List<RoomVo>>> resp) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }
                ApiResponseBody< List< RoomVo > > body = resp.body();
                if (view.isRespBodyFailed(body)) {
                    return;
                }

                mRoomList = body.getResult();
                if(callback != null){
                    callback.onResponse(mRoomList);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<RoomVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


    /**
     * The token goes into the form parameters from AccountUtil rather than into createService. The
     * response body is never inspected, and no callback is offered.
     */
    public void user_updateMessageAllRead() {

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call< ApiResponseBody > call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> resp) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }



    /**
     * A successful reply starts the countdown on btn. This method checks body.isSuccess() itself
     * and shows the body's message, and its failure path converts the throwable with
     * ExceptionHandle.handleException before showing it.
     */
    public void app_sendVerificationCode(String  phone, Button btn) {

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "phone", phone,
                "type", "6"
        );
        Call< ApiResponseBody > call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> resp) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();

                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }
                ApiResponseBody body = resp.body();
                if(!body.isSuccess()){
                    view.showToast(body.getMessage());
                    return;
                }

                respVerificationCode(btn);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException exception = ExceptionHandle.handleException(t);

                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }


    /**
     * Countdown bound to one button: while running, the button stays disabled and shows the
     * seconds left; when finished, it is re-enabled with a retry label.
     */
    class TimeCount extends CountDownTimer {
        Button button;
        public TimeCount(Button btn, long millisInFuture, long countDownInterval) {
            //总长是millisInFuture，间隔是countDownInterval
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            button.setEnabled(true);
            button.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
            button.setEnabled(false);
            // Integer division truncates. For example, 119500 ms left gives 119500 / 1000 = 119,
            // shown as "119s".
            button.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * The old timer is cancelled first; otherwise two timers would alternately rewrite the same
     * button's text and enabled state.
     */
    private void respVerificationCode(Button btn) {

        if(mTimeCount != null){
            mTimeCount.cancel();
        }

        view.showToast("验证码发送成功，请注意查收~ ");
        // 120000 ms in total with a 1000 ms interval, so the label counts down roughly once per
        // second for two minutes.
        TimeCount tt = new TimeCount(btn, 120000, 1000);
        tt.start();
        mTimeCount = tt;
    }

}
