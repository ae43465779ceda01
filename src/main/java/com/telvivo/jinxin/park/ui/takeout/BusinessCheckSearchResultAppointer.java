/*
 * Requests one page of check records matching a keyword and passes the result to the fragment's
 * respListData, or null on an HTTP error, a failed body or a network failure. Each call is
 * registered with retrofitCallAdd and removed when a reply arrives. A canceled call returns before
 * touching the view.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCheckSearchResultAppointer extends BaseAppointer<BusinessCheckSearchResultFragment> {

    public BusinessCheckSearchResultAppointer(BusinessCheckSearchResultFragment view) {
        super(view);
    }

    public void user_businessCheckList(String keyword, int isCheck, int page, int pageSize) {
        // Page and page size are sent as strings along with the keyword.
        Map<String, String> paramsMap = Datas.paramsOf("keyword",keyword, "page", "" + page, "pageSize", "" + pageSize);

        Call<ApiResponseBody<BusinessCheckListVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken())
                        .user_businessCheckList(paramsMap);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessCheckListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessCheckListVo>> call, Response<ApiResponseBody<BusinessCheckListVo>> response) {
                // A call canceled through the base class returns before touching the view and is
                // not removed again.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the status message, then reports null so the list stops
                // loading.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // isRespBodyFailed decides failures reported inside a 200 reply; those also end
                // with null.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessCheckListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // Reports null before closing progress so the list leaves its loading state on
                // network errors too.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

}
