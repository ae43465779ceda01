/*
 * Runs the keyword search for DiningRoomSearchResultFragment. searchBusiness sends the keyword,
 * page and page size, with isReceiveReserve fixed to "1", and registers the Retrofit call with the
 * base class. Every reply that is not cancelled reaches the fragment's respListData, either as the
 * result or as null on failure.
 */
package com.telvivo.jinxin.park.ui.dining;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessListRespVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiningRoomSearchResultAppointer extends BaseAppointer<DiningRoomSearchResultFragment> {
    public DiningRoomSearchResultAppointer(DiningRoomSearchResultFragment view) {
        super(view);
    }

    public void searchBusiness(String keyword, int pageNum, int pageSize) {
        Map<String, String> paramsOf = Datas.paramsOf(
                "keyword", keyword,
                "isReceiveReserve", "1",
                "page", pageNum + "",
                "pageSize", pageSize + "");
        // The service is created with the fragment's token.
        Call<ApiResponseBody<BusinessListRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).searchBusiness(paramsOf);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessListRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessListRespVo>> call, Response<ApiResponseBody<BusinessListRespVo>> response) {
                // A cancelled call returns before touching the fragment or removing the call.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();
                // On an HTTP error the response message is shown as a toast, and respListData
                // receives null so the fragment can show its failure state.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // A successful HTTP response can still carry a failed body, which
                // view.isRespBodyFailed judges; that case also yields null.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessListRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // On a network failure only the loading state is hidden, whereas the response path
                // calls inVisibleAll.
                view.respListData(null);

                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
}
