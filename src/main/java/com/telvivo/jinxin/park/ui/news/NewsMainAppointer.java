/*
 * Loads the news categories for NewsMainActivity and passes them to respCategory. The request is
 * tracked with retrofitCallAdd, and a canceled call returns without touching the activity. Any
 * other outcome clears progress, and HTTP failures, failed bodies and network errors all end in
 * the empty view.
 */
package com.telvivo.jinxin.park.ui.news;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.NewsCategoryVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsMainAppointer extends BaseAppointer<NewsMainActivity> {

    public NewsMainAppointer(NewsMainActivity view) {
        super(view);
    }

    public void getNewsCategory() {
        // The request carries the fixed pair id = "getNewsCategory".
        Map<String, String> map = Datas.paramsOf("id","getNewsCategory");
        Call<ApiResponseBody<List<NewsCategoryVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getNewsCategory(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<NewsCategoryVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<NewsCategoryVo>>> call, Response<ApiResponseBody<List<NewsCategoryVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // All states are hidden before choosing between the empty view and the tabs.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleEmpty();
                    return;
                }
                // isRespBodyFailed judges the body of an HTTP success; a failed body leaves the
                // tabs unbuilt and shows the empty view.
                if (view.isRespBodyFailed(response.body())) {
                    view.visibleEmpty();
                    return;
                }
                ((NewsMainActivity) (view)).respCategory(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<NewsCategoryVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.visibleEmpty();
                // Unlike the response path, a failure also shows the exception message as a toast.
                view.showToast(t.getMessage());
            }
        });
    }
}
