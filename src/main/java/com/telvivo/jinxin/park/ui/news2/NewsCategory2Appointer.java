/*
 * Sends the network requests for NewsCategory2Fragment: the hot-news strip, one page of the
 * category list, and marking messages as read. Each request builds a map of string parameters,
 * creates the call through APIService, registers it with retrofitCallAdd and enqueues it. Both
 * callbacks first return early for a cancelled call, then remove the call with retrofitCallRemove,
 * hide the progress and loading views, and pass the result or null back to the fragment. A
 * successful getHotNews reply goes to respHotNews, which requests the first list page, so the list
 * loads only after hot news has answered.
 */
package com.telvivo.jinxin.park.ui.news2;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.News2MoreVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCategory2Appointer extends BaseAppointer<NewsCategory2Fragment> {

    public NewsCategory2Appointer(NewsCategory2Fragment view) {
        super(view);
    }


    public void getHotNews(int mOneId, int id) {
        // A zero id is sent as an empty string, and id fills both categoryId and twoId; for
        // example mOneId=0 and id=7 give categoryId "7", oneId "" and twoId "7". The hot request
        // always asks for page 1 with 5 items.
        Map<String, String> map = Datas.paramsOf(
                "categoryId",id==0?"":""+id,
                "oneId",mOneId==0?"":""+mOneId,
                "twoId",id==0?"":""+id,
                "isHot","1",
                "page","1",
                "pageSize","5");

        Call<ApiResponseBody<News2MoreVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).selectListApp(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<News2MoreVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<News2MoreVo>> call, Response<ApiResponseBody<News2MoreVo>> response) {
                // A cancelled call returns before it touches the view or removes itself from the
                // tracked calls.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On an HTTP error or a failed body, respListData(null) is called instead of
                // respHotNews, so no list page is requested but the refresh view still ends its
                // page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                // The fragment stores this result and then calls getNewsMore itself, which chains
                // the list load to the hot-news reply.
                view.respHotNews(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<News2MoreVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                // A network failure also falls back to respListData(null). This path calls
                // inVisibleLoading, whereas onResponse calls inVisibleAll.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }


    public void getNewsMore(int mOneId, int id,int page,int pageSize) {
        // Same id mapping as getHotNews, but without isHot and with the caller's page and
        // pageSize.
        Map<String, String> map = Datas.paramsOf(
                "categoryId",id==0?"":""+id,
                "oneId",mOneId==0?"":""+mOneId,
                "twoId",id==0?"":""+id,
                "page",""+page,
                "pageSize",""+pageSize);

        Call<ApiResponseBody<News2MoreVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).selectListApp(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<News2MoreVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<News2MoreVo>> call, Response<ApiResponseBody<News2MoreVo>> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                // The fragment replaces its list when the page is 1 and appends to it otherwise.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<News2MoreVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }


    /**
     * 未读全读
     */
    public void user_updateMessageAllRead() {
        // The progress shown here is dismissed in both callbacks once a non-cancelled call
        // returns.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                // Only an HTTP failure is reported; a successful response's body is not inspected.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A network failure shows the throwable's own message.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


}
