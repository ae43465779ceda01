/*
 * Fetches one page of the company list for a keyword and passes the result, or null on any
 * failure, to the result fragment's respListData. Each call is registered with retrofitCallAdd
 * before it is enqueued and removed when it completes, and callbacks for cancelled calls return at
 * once.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanySearchResultAppointer extends BaseAppointer<CompanySearchResultFragment> {

    public CompanySearchResultAppointer(CompanySearchResultFragment view) {
        super(view);
    }


    public void getCompanyList(String keyword, int page, int pageSize) {
        // Page numbers travel as strings; for example, page 2 with pageSize 10 sends "2" and "10".
        Map<String, String> params = Datas.paramsOf("keyword", keyword,
                "page", "" + page,
                "pageSize", "" + pageSize);
        // The service is created with the view's token for this request.
        Call<ApiResponseBody<CompanyListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getCompanyList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyListVo>> call, Response<ApiResponseBody<CompanyListVo>> response) {
                // A cancelled call exits before touching the view.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // Hides every state view before deciding between an error and data.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // On an HTTP error the response message is shown as a toast and the list
                    // receives null.
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // A body that isRespBodyFailed rejects also yields null.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // On a network failure the list gets null, and only the loading view is hidden,
                // unlike the success path, which hides them all.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

}
