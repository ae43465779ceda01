/*
 * Sends a paged keyword search for takeout sellers and passes the result back to the fragment it
 * was built with. The call is registered with retrofitCallAdd before it is queued. It is removed
 * again when a response or failure arrives, unless it was canceled. Every outcome that is not
 * canceled ends in respListData, with null for an HTTP error, a failed body or a network failure.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.TakeoutRespVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutSearchResultAppointer extends BaseAppointer<TakeoutSearchResultFragment> {

    public TakeoutSearchResultAppointer(TakeoutSearchResultFragment view) {
        super(view);
    }


    /**
     * The page number and size are sent as strings in the query map under "page" and "pageSize".
     * For example, page 2 with size 30 becomes "2" and "30".
     */
    public void user_search(String keyword,final int _pageNo, int _pageSize) {
        Map<String, String> configMap = Datas.paramsOf("keyword", keyword,
                "page", _pageNo + "", "pageSize", _pageSize + "");
        Call<ApiResponseBody<TakeoutRespVo>> call = ServiceUtil.createService(APIService.class
                , view.getToken()).user_search(configMap);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TakeoutRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TakeoutRespVo>> call,
                                   Response<ApiResponseBody<TakeoutRespVo>> response) {
                // A canceled call returns before touching the view, so nothing is shown after
                // cancellation.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Both failure branches still call respListData(null), so the fragment ends its
                // paging state.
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
            public void onFailure(Call<ApiResponseBody<TakeoutRespVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                // Only the loading state is hidden here, while onResponse calls inVisibleAll.
                view.inVisibleLoading();
            }
        });
    }



}
