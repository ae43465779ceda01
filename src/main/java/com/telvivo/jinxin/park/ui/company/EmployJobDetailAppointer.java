/*
 * Sends the job detail screen's network requests and reports the results back to
 * EmployJobDetailFragment. Each call is registered with retrofitCallAdd when sent and removed in
 * its callback, and a cancelled call returns before touching the view. getPositionInfo shows the
 * loading view, requests one position by id with the view's token, and passes the result to
 * respPositionInfo. user_updateMessageAllRead sends the account token with type 1 and only reacts
 * on failure.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.PositionInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployJobDetailAppointer extends BaseAppointer<EmployJobDetailFragment> {
    public EmployJobDetailAppointer(EmployJobDetailFragment view) {
        super(view);
    }

    public void getPositionInfo(int id) {
        view.visibleLoading();
        // The int id is sent as text, so 42 becomes "42".
        Map<String, String> map = Datas.paramsOf("id", id + "");
        Call<ApiResponseBody<PositionInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getPositionInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PositionInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PositionInfoVo>> call, Response<ApiResponseBody<PositionInfoVo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // All state views are hidden before any check, so an HTTP error or failed body
                // also ends with the loading view gone.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // When isRespBodyFailed returns true the view gets nothing more from this call.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // Reached only when the HTTP status and the body both pass.
                view.respPositionInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<PositionInfoVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // A network failure hides the loading view and shows the failure's message.
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    /**
     * 消息标记已读
     */
    public void user_updateMessageAllRead() {
        // Uses the progress dialog rather than the loading view that getPositionInfo shows.
        view.showProgress();
        // The token goes in the parameters, and the service here is created without a token,
        // unlike getPositionInfo.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "type", "" + 1);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(map);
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

                // A successful reply changes nothing beyond hiding progress and loading.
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

                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
