/*
 * Loads an authentication record for CompanyAuthInfoFragment and passes the result to its
 * respCompanyAuthInfo. The call follows the same pattern as the edit screen's loader: it is
 * registered before enqueue, ignored if cancelled, and removed when a reply arrives. HTTP failures
 * and body failures are turned into toasts.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CompanyAuthenticateInfoVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyAuthInfoAppointer extends BaseAppointer<CompanyAuthInfoFragment> {

    public CompanyAuthInfoAppointer(CompanyAuthInfoFragment view) {
        super(view);
    }

    /**
     * 查询企业认证信息
     */
    public void user_getCompanyAuthenticateInfo() {
        Map<String, String> map = Datas.paramsOf("id", "id");
        Call<ApiResponseBody<CompanyAuthenticateInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getCompanyAuthenticateInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyAuthenticateInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyAuthenticateInfoVo>> call, Response<ApiResponseBody<CompanyAuthenticateInfoVo>> response) {
                // A cancelled call exits before touching the view, so no progress or loading state
                // changes.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx reply shows its HTTP message. A 2xx reply whose body reports failure
                // is handled inside isRespBodyFailed. Only a reply that passes both checks reaches
                // respCompanyAuthInfo, which may receive a null result.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.respCompanyAuthInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyAuthenticateInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // On failure only the loading view is hidden before the error toast appears.
                view.inVisibleLoading();
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }
}
