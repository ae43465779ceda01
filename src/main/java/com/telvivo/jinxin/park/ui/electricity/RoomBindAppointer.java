/*
 * Presenter that runs network requests for ElectricAccountAddFragment: binding rooms, loading
 * buildings and rooms, marking messages read and sending a verification code. Each request shows
 * progress, registers its Retrofit call with retrofitCallAdd and enqueues it. Every callback first
 * returns silently if the call was cancelled. Otherwise it unregisters the call, hides progress,
 * turns HTTP or body failures into toasts and only then passes data to the caller's
 * OnResponseCallback, where one is taken. Building and room lists are cached in fields. A
 * successful code request starts a 120-second countdown on the given button, which is cancelled on
 * resend or onDestroy.
 */
package com.telvivo.jinxin.park.ui.electricity;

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

/**
 * Calls back into the fragment through the inherited view field for progress, toasts and failure
 * checks.
 */
public class RoomBindAppointer extends BaseAppointer<ElectricAccountAddFragment> {

    public RoomBindAppointer(ElectricAccountAddFragment view) {
        super(view);
    }
    /**
     * Once a result is stored, these lists are returned without any new request for the life of
     * this presenter; the room list only for the same buildingId it was loaded for.
     */
    List<BuildVo> mBuildList;
    /**
     * The building id the cached room list belongs to; its value matters only while mRoomList is
     * non-null.
     */
    List<RoomVo> mRoomList;
    int mRoomListBuildingId;

    /**
     * Holds the single running countdown, so a resend or onDestroy can cancel it.
     */
    private TimeCount mTimeCount;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from changing the button after the presenter is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * Sends the bind form as string parameters, with numeric fields joined to "". On success the
     * callback receives an empty string; body-level failures are left to view.isRespBodyFailed.
     */
    public void user_bindRoom(BindRoomReq req, OnResponseCallback callback) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "buildingId", ""+req.buildingId,
                "phone", req.phone,
                "verificationCode", req.verificationCode,
                "roomIds", req.roomIds,
                "type", ""+req.type
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_bindRoom(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view or the call registry, so
                // nothing on screen changes after cancellation.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Here success hides everything with inVisibleAll, while onFailure only hides
                // loading.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                if (callback != null) {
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

    public void getBuildList(OnResponseCallback callback) {
        // A cache hit calls the callback synchronously, with no progress shown and no request.
        if(mBuildList!=null){
            if (callback != null) {
                callback.onResponse(mBuildList);
            }
            return;
        }
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "isReceiveReserve", "1"
        );
        Call<ApiResponseBody<List<BuildVo>>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .getBuildList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<BuildVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BuildVo>>> call, Response<ApiResponseBody<List<BuildVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {

                    return;
                }
                // If the server result is null, the cache stays null and the next call fetches
                // again.
                mBuildList = response.body().getResult();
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

    public void getRoomList(int buildingId, OnResponseCallback callback) {
        // The cache is keyed by buildingId. A different buildingId fetches its own list.
        if(mRoomList!=null && mRoomListBuildingId==buildingId){
            if (callback != null) {
                callback.onResponse(mRoomList);
            }
            return;
        }
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "buildingId", ""+buildingId
        );
        Call<ApiResponseBody<List<RoomVo>>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .getRoomList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<RoomVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<RoomVo>>> call, Response<ApiResponseBody<List<RoomVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {

                    return;
                }
                mRoomList = response.body().getResult();
                // The id is stored with the list: getRoomList(5) and then getRoomList(7) replace
                // the cache, so a later getRoomList(5) fetches again.
                mRoomListBuildingId = buildingId;
                if (callback != null) {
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
     * Sends the token as a form parameter instead of to createService. There is no callback, so
     * success only clears the loading state.
     */
    public void user_updateMessageAllRead() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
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
                view.showToastCustomWrong( t.getMessage());


            }
        });

    }

    /**
     * Needs no token. Once the server accepts the request, the button passed in becomes the
     * countdown target.
     */
    public void app_sendVerificationCode(String phone, Button btn) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "phone", phone,
                "type", "6"
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .app_sendVerificationCode(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Body success is checked here via isSuccess, and the server's message is shown
                // directly instead of going through isRespBodyFailed.
                if (!response.body().isSuccess()) {
                    view.showToast(response.body().getMessage());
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
                // ExceptionHandle turns the raw throwable into an ApiException, and that
                // exception's message is what the toast shows.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong( e.getMessage());
            }
        });
    }



    /**
     * Cancels any earlier countdown first, so two timers never write to the button at once.
     */
    private void respVerificationCode(Button btn) {
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        view.showToast("验证码发送成功，请注意查收~ ");
        // 120 * 1000 = 120,000 ms in total, with a tick every 1,000 ms.
        TimeCount timeCount = new TimeCount(btn, 120 * 1000, 1000);
        timeCount.start();
        mTimeCount = timeCount;
    }


    /**
     * Countdown that keeps the button disabled and shows the seconds left, then re-enables it when
     * time runs out.
     */
    class TimeCount extends CountDownTimer {
        Button button;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(Button btn, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onFinish() {
            // Runs once at the end of the countdown, letting the user ask for a new code.
            button.setEnabled(true);
            button.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Integer division floors, so 119,500 ms left shows "119s".
            button.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
