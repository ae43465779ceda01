/*
 * Sends one paged service-alliance search for AllianceSearchResultFragment and feeds the result
 * back into it. getServiceAlliance builds the parameters, registers the call with the base class
 * and enqueues it. Both callbacks ignore canceled calls and unregister the rest. Every other path
 * ends in respListData, with null for any failure, so the fragment's paging flags and indicators
 * settle.
 */
package com.telvivo.jinxin.park.ui.alliance;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceRespVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllianceSearchResultAppointer extends BaseAppointer<AllianceSearchResultFragment> {
    public AllianceSearchResultAppointer(AllianceSearchResultFragment view) {
        super(view);
    }

    public void getServiceAlliance(String keyword, int page, int pageSize) {
        // Numbers are sent as text: keyword "cafe", page 2 and pageSize 30 give keywords=cafe,
        // page=2, pageSize=30.
        Map<String, String> params = Datas.paramsOf(
                "keywords", keyword,
                "page", page + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<ServiceAllianceRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getServiceAlliance(params);
        // The call is registered with the base class here, and retrofitCallRemove in each callback
        // takes it off again.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceAllianceRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceAllianceRespVo>> call, Response<ApiResponseBody<ServiceAllianceRespVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP reply shows its status message; isRespBodyFailed covers a reply
                // whose body reports failure.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceAllianceRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // Network or parsing failures also pass null, so the fragment still ends its
                // refresh or load-more state.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
}
