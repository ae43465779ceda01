/*
 * Sends the network requests behind a takeout comment list and reports the results to its
 * fragment. Each request is built from a parameter map, registered with retrofitCallAdd, run
 * asynchronously, and removed with retrofitCallRemove once it completes; a cancelled call returns
 * before touching the fragment. Every completed, non-cancelled getBusinessComment call ends in
 * respListData, which gets null on any failure. user_updateMessageAllRead reports only HTTP and
 * network errors.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessCommentVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutCommentListSubAppointer extends BaseAppointer<TakeoutCommentListSubFragment> {

    public TakeoutCommentListSubAppointer(TakeoutCommentListSubFragment view) {
        super(view);
    }

    //获取商家评论
    public void getBusinessComment(final int businessId, final int type, final int page, final int pageSize) {
        // Type 0 is sent as an empty value rather than "0", and the other numbers are sent as
        // decimal strings.
        Map<String, String> params = Datas.paramsOf(
                "type", type == 0 ? "" : type + "",
                "businessId", businessId + "",
                "page", page + "",
                "pageSize", pageSize + ""
        );
        // The fragment's token goes to the service factory here, unlike the mark-read call, which
        // puts the token in the parameters.
        Call<ApiResponseBody<BusinessCommentVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getBusinessComment(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessCommentVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessCommentVo>> call, Response<ApiResponseBody<BusinessCommentVo>> response) {
                // A cancelled call is ignored, so the fragment is not updated after its request
                // was dropped.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // Success and HTTP or body errors hide all the state views, while onFailure hides
                // only the loading view.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // A body that the fragment rejects is handled like an HTTP error, except that no
                // toast is shown here.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessCommentVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    public void user_updateMessageAllRead() {
        // Unlike getBusinessComment, this method opens the progress indicator that its callbacks
        // later dismiss.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1");

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Only the HTTP status is checked; the response body is never read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // A network failure shows the throwable's message.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
