/*
 * Fetches one page of a company's job positions for CompanyJobSubFragment, which receives null on
 * any failure so its list still gets a reply. Every request is registered with retrofitCallAdd
 * before it is enqueued and removed in its callback, and a canceled call's callback returns at
 * once without touching the view. user_updateMessageAllRead sends a mark-all-read request and
 * reports only errors.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CompanyPositionListVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业详情-招聘
 */

public class CompanyJobSubAppointer extends BaseAppointer<CompanyJobSubFragment> {

    public CompanyJobSubAppointer(CompanyJobSubFragment view) {
        super(view);
    }

    public void getCompanyPosition(int id, int page, int pageSize) {
        // All three values travel as strings, so id 7, page 2 and size 30 become "7", "2" and
        // "30".
        Map<String, String> map = Datas.paramsOf("id", id + "", "page", page + "", "pageSize", pageSize + "");
        // The service here is built with the fragment's token.
        Call<ApiResponseBody<CompanyPositionListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getCompanyPosition(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyPositionListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyPositionListVo>> call, Response<ApiResponseBody<CompanyPositionListVo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on any HTTP response, before success is checked.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // A well-formed HTTP reply can still carry a failed body; the list then gets null
                // as for HTTP errors, but no toast is shown at this point.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyPositionListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // Network failures give null to the list without a toast and hide only the loading
                // view.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    public void user_updateMessageAllRead() {
        view.showProgress();
        // This token comes from the AccountUtil singleton and travels as a parameter, and type is
        // fixed at "1".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "type", "1");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // The reply body is not read; only an HTTP error is shown, as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
