/*
 * Fetches one page of the current user's one-card trade records and hands the result to
 * DealDetailsFragment. The query builds user_id, page and pageSize parameters, creates an
 * APIService with the view's token, registers the call with retrofitCallAdd and enqueues it. Every
 * outcome that is not a cancelled call ends in view.handleResponse, which gets null on HTTP
 * failure, on a body the view marks as failed, and on network error, and gets the result only on
 * success. Because of this, the fragment can always end its refresh or load-more state.
 */
package com.telvivo.jinxin.park.ui.wallet.details;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UserOneCardTradeInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealDetailsAppointer extends BaseAppointer<DealDetailsFragment> {

    public DealDetailsAppointer(DealDetailsFragment view) {
        super(view);
    }

    public void queryUserOneCardTradeInfo(int mPage, int mPageSize) {
        Map<String, String> params = Datas.paramsOf(
                "user_id", String.valueOf(AccountUtil.getInstance().getUserInfo().id),
                "page", String.valueOf(mPage),
                "pageSize", String.valueOf(mPageSize)
        );
        Call<ApiResponseBody<UserOneCardTradeInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).queryUserOneCardTradeInfo(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserOneCardTradeInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserOneCardTradeInfoVo>> call, Response<ApiResponseBody<UserOneCardTradeInfoVo>> response) {
                // A cancelled call returns at once, so it neither touches the view nor is removed
                // from tracking.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);

                if (!response.isSuccessful()) {
                    // Null still lets the fragment end paging; the HTTP status message is then
                    // shown as a toast.
                    view.handleResponse(null);
                    view.showToast(response.message());
                    return;
                }

                // A successful HTTP reply whose body the view judges failed also ends paging with
                // null and shows no toast here.
                if (view.isRespBodyFailed(response.body())) {
                    view.handleResponse(null);
                    return;
                }

                view.handleResponse(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserOneCardTradeInfoVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.handleResponse(null);
                // Network and parsing errors are mapped to an ApiException, and its message is
                // shown as an error toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });
    }
}
