/*
 * Fetches the second-level news categories for an id and sends them to NewsMain2Activity. The call
 * is registered with the base appointer and enqueued. Cancelled calls return before touching the
 * view. Every other outcome removes the call and dismisses progress, then either shows the empty
 * state or passes the result to respCategory.
 */
package com.telvivo.jinxin.park.ui.news2;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CategoryListVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsMain2Appointer extends BaseAppointer<NewsMain2Activity> {

    public NewsMain2Appointer(NewsMain2Activity view) {
        super(view);
    }

    public void getNewsCategory(int id){
        // The id is sent as a string form parameter.
        Map<String, String> params = Datas.paramsOf(
                "id", "" + id);
        Call<ApiResponseBody<List<CategoryListVo>>> call = ServiceUtil.createService(APIService.class,view.getToken()).twoLCategoryistApp(params);
        // Registered so the base appointer can track it; both callbacks remove it unless it was
        // cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<CategoryListVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CategoryListVo>>> call, Response<ApiResponseBody<List<CategoryListVo>>> response) {
                if (call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // All states are hidden first, so each branch below sets only the one it needs.
                view.inVisibleAll();

                // An HTTP error shows the status message and the empty state.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleEmpty();
                    return;
                }
                if (view.isRespBodyFailed(response.body())){
                    view.visibleEmpty();
                    return;
                }
                // The result may be null; respCategory returns early in that case.
                view.respCategory(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CategoryListVo>>> call, Throwable t) {
                if (call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // A network or parsing failure shows the empty state with the throwable's message.
                view.visibleEmpty();
                view.showToast(t.getMessage());
            }
        });
    }
}
