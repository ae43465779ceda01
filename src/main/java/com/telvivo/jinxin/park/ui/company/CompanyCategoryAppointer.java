/*
 * Requests one page of job positions for a category id and passes the result, or null on any
 * failure, back to CompanyCategoryFragment.respListData. Calls are registered with the base
 * appointer while in flight and removed when they finish. Callbacks for canceled calls return
 * without touching the fragment.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CompanyPositionListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 职位查询
 */
public class CompanyCategoryAppointer extends BaseAppointer<CompanyCategoryFragment> {

    public CompanyCategoryAppointer(CompanyCategoryFragment view) {
        super(view);
    }

    public void searchPositionByType(String id, int page, int pageSize) {
        // The id "0" is sent as an empty ids value; id must not be null because equals is called
        // on it.
        Map<String, String> params = Datas.paramsOf(
                "ids",   id.equals("0") ? "" : id,
                "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize));

        APIService apiService = ServiceUtil.createService(APIService.class,view.getToken());
        Call<ApiResponseBody<CompanyPositionListVo>> call = apiService.searchPositionByType(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyPositionListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyPositionListVo>> call, Response<ApiResponseBody<CompanyPositionListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                // Every non-canceled outcome, including HTTP errors, a failed body and a network
                // failure, calls respListData, which ends the refresh or load-more indicator even
                // when there is no data.
                retrofitCallRemove(call);
                if (!response.isSuccessful()){
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())){
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyPositionListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.respListData(null);
            }
        });
    }
}
