/*
 * Sends position search requests for EmployJobSubFragment and hands each page of results to its
 * respListData. searchPositionBefore posts keyword, type "1", page and pageSize with the view's
 * token. Unless the call was cancelled, every outcome reaches respListData, with null after an
 * HTTP error, a failed body or a network failure, so the fragment always hears back.
 * user_updateMessageAllRead sends the account token with type 1 and only reacts on failure.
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

public class EmployJobSubAppointer extends BaseAppointer<EmployJobSubFragment> {
    public EmployJobSubAppointer(EmployJobSubFragment view) {
        super(view);
    }

    public void searchPositionBefore(String keyword, int page, int pageSize) {
        // Page and size are sent as text, so page 2 with pageSize 10 sends "2" and "10".
        Map<String, String> map = Datas.paramsOf("keyword", keyword, "type", "1", "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<SearchPositionVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).searchPositionBefore(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SearchPositionVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchPositionVo>> call, Response<ApiResponseBody<SearchPositionVo>> response) {
                // A cancelled call skips everything, including the null respListData call.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // The toast comes first, then null tells the fragment this page has no data.
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    // The failed body is not passed on; the fragment gets null, as for an HTTP
                    // error.
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchPositionVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // Unlike the other failure paths there is no toast here, only the null result.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }


    /**
     * 消息标记已读
     */
    public void user_updateMessageAllRead() {
        // Uses the progress dialog, which both callbacks dismiss.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "type", "" + 1);
        // Built without a token; the account token travels in the parameters instead.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleLoading();

                // A successful reply only hides progress and loading.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleLoading();

                // A network failure shows the failure's message as an error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
