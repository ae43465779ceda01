/*
 * Sends the network requests for EmployCompanySubFragment: a paged keyword search and a request
 * that marks all messages read. Each Retrofit call is registered with retrofitCallAdd before it is
 * enqueued and removed when its callback runs. A canceled call returns at once without touching
 * the view. The search always ends in view.respListData, with null on any failure, so the fragment
 * can end its refresh or load-more state.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.SearchPositionVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployCompanySubAppointer extends BaseAppointer<EmployCompanySubFragment> {

    public EmployCompanySubAppointer(EmployCompanySubFragment view) {
        super(view);
    }

    //搜索公司职位列表
    public void searchPositionBefore(String keyword, int page, int pageSize){
        // The search sends a fixed type of "2", with page and pageSize converted to strings.
        Map<String, String> paramsOf = Datas.paramsOf(
                "keyword", keyword,
                "type","2",
                "page",page + "",
                "pageSize", pageSize + ""
        );
        // The service is created with the fragment's token.
        Call<ApiResponseBody<SearchPositionVo>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .searchPositionBefore(paramsOf);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SearchPositionVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchPositionVo>> call, Response<ApiResponseBody<SearchPositionVo>> response) {
                // Returning early on a canceled call keeps the callback away from a view that may
                // no longer be active.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On an HTTP error the status message is shown as a toast, and null is passed so
                // the list still leaves its loading state.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // The fragment's own isRespBodyFailed decides whether the body reports a failure.
                // On failure the list again gets null.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                SearchPositionVo result = response.body().getResult();
                view.respListData(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchPositionVo>> call, Throwable t) {
                // On a network failure the list gets null and both indicators are hidden, but no
                // message is shown.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
    //消息 设置已读
    public void user_updateMessageAllRead(){
        // Progress is shown before the request starts. The token goes into the form parameters
        // with type "1", and the service is created without the view's token.
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"type","1");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(paramsOf);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Only the HTTP status is checked. Any successful response calls
                // respUpdateMessageAllRead without reading the body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUpdateMessageAllRead();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled())return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // On a network failure the throwable's message is shown in the custom error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
