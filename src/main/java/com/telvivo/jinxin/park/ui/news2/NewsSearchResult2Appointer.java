/*
 * Requests one page of news matching a keyword and passes the result to NewsSearchResult2Fragment.
 * Each call is tracked with retrofitCallAdd and removed when it completes, and canceled calls
 * return without touching the view. Success hands over the body's result, while an HTTP error, a
 * failed body or a network failure hands over null.
 */
package com.telvivo.jinxin.park.ui.news2;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.NewsMoreVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsSearchResult2Appointer extends BaseAppointer<NewsSearchResult2Fragment> {

    public NewsSearchResult2Appointer(NewsSearchResult2Fragment view) {
        super(view);
    }

    /**
     * 搜索
     *
     * @param keywords 关键字
     */
    public void getNewsMore(String keywords, int page, int pageSize) {
        // Page and page size are sent as strings.
        Map<String, String> params = Datas.paramsOf(
                "keywords", keywords,
                "page", "" + page,
                "pageSize", "" + pageSize
        );
        // The view's token is supplied when the service is created.
        Call<ApiResponseBody<NewsMoreVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getNewsMore(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsMoreVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsMoreVo>> call, Response<ApiResponseBody<NewsMoreVo>> response) {
                // A canceled call stops here, before the tracked-call list or the view is touched.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // A response hides every state view, while a failure below hides only the loading
                // view.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // HTTP errors show the response message before null is passed on.
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // When isRespBodyFailed reports true, null is passed instead of a result.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewsMoreVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
}
