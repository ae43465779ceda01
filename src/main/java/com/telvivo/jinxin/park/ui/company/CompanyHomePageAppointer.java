/*
 * Issues the company home page's two requests. getCompanyInfo fetches one company by id and hands
 * it to respCompanyInfo. user_updateMessageAllRead sends the stored token with type 1 and only
 * reports errors. Both track their call while it runs, ignore callbacks of canceled calls and
 * dismiss progress on every other outcome.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CompanyInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 公司主页
 */
public class CompanyHomePageAppointer extends BaseAppointer<CompanyHomePageFragment> {

    public CompanyHomePageAppointer(CompanyHomePageFragment view) {
        super(view);
    }

    /**
     * Shows the loading state before the request; the id is sent as a string, so 42 becomes "42".
     */
    public void getCompanyInfo(int id) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "id",   "" + id);

        APIService apiService = ServiceUtil.createService(APIService.class,view.getToken());
        Call<ApiResponseBody<CompanyInfoVo>> call = apiService.getCompanyInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyInfoVo>> call, Response<ApiResponseBody<CompanyInfoVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // These run before success is checked, so they happen for every non-canceled
                // response, including HTTP errors and failed bodies that render nothing.
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                // respCompanyInfo only runs when isRespBodyFailed does not report the body as
                // failed.
                if (view.isRespBodyFailed(response.body())){
                    return;
                }

                view.respCompanyInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A network failure hides loading and shows the failure's message.
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

    public void user_updateMessageAllRead() {
        view.showProgress();
        // The token travels as a request parameter here, and the service is created without the
        // token argument used by getCompanyInfo.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "1");

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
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
                // A successful response needs no further handling; its body is not read.
                if (!response.isSuccessful()){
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
