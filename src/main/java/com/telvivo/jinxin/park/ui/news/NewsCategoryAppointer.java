/*
 * Requests news pages and marks messages as read for the fragment this object was built with,
 * reporting every outcome back through that fragment. getNewsMore sends category, page and page
 * size, and always answers through respListData, with null on any failure.
 * user_updateMessageAllRead sends the account token with a fixed type and only reports errors.
 * Each call is registered with the base class while pending and removed once it completes. Both
 * callbacks of a canceled call return without touching the view.
 */
package com.telvivo.jinxin.park.ui.news;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.NewsMoreVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsCategoryAppointer extends BaseAppointer<NewsCategoryFragment> {

    public NewsCategoryAppointer(NewsCategoryFragment view) {
        super(view);
    }

    public void getNewsMore(int categoryId, int page, int pageSize) {
        // A categoryId of 0 is sent as an empty string rather than "0", so id 0 gives
        // categoryId="" and id 5 gives "5"; page and pageSize are always sent as decimal text.
        Map<String, String> map = Datas.paramsOf(
                "categoryId", categoryId == 0 ? "" : "" + categoryId,
                "page", "" + page,
                "pageSize", "" + pageSize
        );
        APIService apiService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<NewsMoreVo>> call =
                apiService.getNewsMore(map);
        // Registration is paired with retrofitCallRemove in each callback, so the base class sees
        // only calls that are still in flight.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewsMoreVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewsMoreVo>> call, Response<ApiResponseBody<NewsMoreVo>> response) {
                // A canceled call skips removal and every view update, so a response that arrives
                // late cannot touch the fragment.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Passing null makes the fragment only end its paging state and keep the rows
                    // it already shows.
                    view.respListData(null);
                    return;
                }
                // The HTTP status was fine, but the body itself can still report failure; the
                // fragment's check decides that, and the list is again answered with null.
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
                // The failure path hides only the loading view and shows no message, unlike the
                // response path, which hides all state views.
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Unlike getNewsMore, this method shows progress itself and passes the token as a request
     * parameter instead of to createService.
     */
    public void user_updateMessageAllRead(){
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call<ApiResponseBody> call =
                ServiceUtil.createService(APIService.class).user_updateMessageAllRead(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // On success nothing more happens and the body is not inspected; only a non-2xx
                // status produces a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
             }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A network or conversion failure shows the throwable's own message in the
                // error-styled toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
