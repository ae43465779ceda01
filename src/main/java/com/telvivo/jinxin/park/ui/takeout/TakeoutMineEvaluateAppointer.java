/*
 * Loads the current user's evaluation for one takeout order and feeds it to
 * TakeoutMineEvaluateFragment, and separately marks messages as read. The order comment call
 * returns a single EvaluateVo, which is wrapped into a BusinessCommentVo holding a one-element
 * list before it reaches respListData. Each call is registered with retrofitCallAdd before enqueue
 * and removed in any uncancelled callback. Cancelled calls return without touching the view.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessCommentVo;
import com.telvivo.jinxin.park.model.network.resp.EvaluateVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外卖 评价
 */
public class TakeoutMineEvaluateAppointer extends BaseAppointer<TakeoutMineEvaluateFragment> {

    public TakeoutMineEvaluateAppointer(TakeoutMineEvaluateFragment view) {
        super(view);
    }

    /**
     * 根据订单号 获取评价列表
     *
     * @param orderId  订单号
     */
    public void user_getMyOrderComment(int orderId, int page, int pageSize) {
        // Page and size are sent as strings along with the order id, even though the reply holds
        // one evaluation.
        Map<String, String> params = Datas.paramsOf("orderId", orderId + "", "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<EvaluateVo>> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_getMyOrderComment(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<EvaluateVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<EvaluateVo>> call, Response<ApiResponseBody<EvaluateVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Each failure path calls respListData(null) so the fragment can end its loading
                // state; only an HTTP error also shows a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                BusinessCommentVo businessCommentVo = new BusinessCommentVo();
                // totalCount of 1 matches the one evaluation placed in evaluateList.
                businessCommentVo.totalCount = 1;
                businessCommentVo.evaluateList = new ArrayList<>();
                businessCommentVo.evaluateList.add(response.body().getResult());
                view.respListData(businessCommentVo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<EvaluateVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // respListData(null) runs before progress is dismissed, and no toast is shown for
                // a transport failure.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }


    /**
     * 标记为所有已读
     */
    public void user_updateMessageAllRead() {
        view.showProgress();
        // The account token goes in as a form parameter, and the service is built without the view
        // token.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "type", "1");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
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
                // On success the only view effects are the progress and loading hides above; the
                // body check ends the method either way.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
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
                // The throwable's message is shown as a custom error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
