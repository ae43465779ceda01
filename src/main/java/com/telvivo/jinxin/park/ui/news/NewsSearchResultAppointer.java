/*
 * Runs a paged news keyword search for the search-result fragment and hands the outcome back to
 * it. The request carries the keyword, page and page size, and is sent asynchronously through
 * Retrofit with the view's token. Every outcome ends in respListData: it gets the parsed result on
 * success, and null on an HTTP error, a failed body or a network failure. Cancelled calls are
 * dropped before they touch the view.
 */
package com.telvivo.jinxin.park.ui.news;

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

public class NewsSearchResultAppointer extends BaseAppointer<NewsSearchResultFragment> {

    public NewsSearchResultAppointer(NewsSearchResultFragment view) {
        super(view);
    }

    /**
     * 搜索资讯列表
     *
     * @param keywords       关键字
     * @param page           页数
     * @param size           每页数量
     */
    public void getNewsMore(String keywords, int page, int size) {
        // Numbers go over as decimal strings; for example, page 2 and size 30 become "2" and "30".
        Map<String, String> params = Datas.paramsOf("keywords", keywords, "page", page + "", "pageSize", size + "");
        APIService service = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<NewsMoreVo>> call = service.getNewsMore(params);
        // The base appointer tracks the call until one of the callbacks removes it.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsMoreVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsMoreVo>> call, Response<ApiResponseBody<NewsMoreVo>> response) {
                // A cancelled call returns at once, so a screen that is gone or has moved on is
                // not updated.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null is still delivered because respListData calls endPage first, which
                    // closes the refresh or load-more indicator.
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
            public void onFailure(Call<ApiResponseBody<NewsMoreVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // On a network failure only the loading state is hidden, unlike the success path,
                // which hides all status views.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

}
