/*
 * Sends the three module requests for NaviTab2Fragment and reports each outcome back to it.
 * getModule fetches the full module list without a token, user_getUserModule fetches the user's
 * own list with the token, and user_chooseModule posts the chosen modules as a JSON string. Each
 * call is registered with retrofitCallAdd before it is enqueued and removed once a callback
 * handles it. Every callback returns at once for a cancelled call. Otherwise it clears the
 * progress and loading indicators, shows a toast on an HTTP or network failure, and stops if
 * isRespBodyFailed rejects the body; only a call that passes all these checks delivers its result
 * to the fragment.
 */
package com.telvivo.jinxin.park.ui.navigation;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTab2Appointer extends BaseAppointer<NaviTab2Fragment> {
    public NaviTab2Appointer(NaviTab2Fragment view) {
        super(view);
    }

    /**
     * Requests modules for position "1" with an untokened service. The result goes to
     * respModleAll.
     */
    public void getModule() {
        Map<String, String> params = Datas.paramsOf(
                "position"
                , "1"
        );

        Call<ApiResponseBody<List<ModuleVo>>> call = ServiceUtil.createService(APIService.class).getModule(params);

        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<ModuleVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ModuleVo>>> call, Response<ApiResponseBody<List<ModuleVo>>> response) {
                // A cancelled call returns before touching the tracked-call list or the view.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx HTTP status shows the response message and delivers nothing.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Body-level failures are judged by the fragment; when it returns true, nothing
                // reaches respModleAll.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respModleAll(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ModuleVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Of the three requests, only this one shows the empty view when the network call
                // fails.
                view.visibleEmpty();
                // ExceptionHandle turns the throwable into an ApiException, and that exception's
                // message is what the toast shows.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }

    /**
     * Same position parameter as getModule, but the service is built with the user's token and the
     * result goes to setUserModule. A failure here does not show the empty view.
     */
    public void user_getUserModule() {
        Map<String, String> params = Datas.paramsOf(
                "position"
                , "1"
        );

        Call<ApiResponseBody<List<ModuleVo>>> call =ServiceUtil.createService(APIService.class, view.getToken()).user_getUserModule(params);

        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<ModuleVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ModuleVo>>> call, Response<ApiResponseBody<List<ModuleVo>>> response) {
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
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.setUserModule(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ModuleVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }


    /**
     * Progress is shown before sending because both callbacks dismiss it. The json argument is
     * passed through unchanged as the single "json" parameter.
     */
    public void user_chooseModule(String json) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "json"
                , json
        );
        // The body is untyped because success carries no payload that is read; passing the checks
        // alone triggers respChoiceModule.
        Call<ApiResponseBody> call =ServiceUtil.createService(APIService.class, view.getToken()).user_chooseModule(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // After a response every status view is hidden, while the failure path hides only
                // the loading view.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                view.respChoiceModule();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }
}
