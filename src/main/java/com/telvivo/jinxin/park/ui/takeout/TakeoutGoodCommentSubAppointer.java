/*
 * Sends the network requests for a comment list screen and reports the results back to its
 * TakeoutGoodCommentSubFragment. Each call is registered with the base appointer before it is
 * enqueued. Each callback drops out early if the call was cancelled, and otherwise unregisters the
 * call and dismisses the progress indicator. Loaded comment lists, or null on any failure, go to
 * respListData.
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

public class TakeoutGoodCommentSubAppointer extends BaseAppointer<TakeoutGoodCommentSubFragment> {
    public TakeoutGoodCommentSubAppointer(TakeoutGoodCommentSubFragment view) {
        super(view);
    }
    /**
     * #APP用餐饮品评论列表
     */
    public void getBusinessComment(int businessId, int goodId, int type, int page, int pageSize) {
        // All values are sent as strings. A type of 0 is sent as an empty string rather than "0",
        // so businessId 7, goodId 3, type 0, page 1, pageSize 10 becomes type "", businessId "7",
        // goodId "3", page "1", pageSize "10".
        Map<String, String> params = Datas.paramsOf(
                "type", type == 0 ? "" : "" + type,
                "businessId", "" + businessId,
                "goodId", "" + goodId,
                "page", "" + page,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<BusinessCommentVo>> call = ServiceUtil
                .createService(APIService.class, view.getToken()).getBusinessComment(params);
        // Registering the call before enqueueing lets the base appointer track it until a callback
        // removes it.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessCommentVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<BusinessCommentVo>> call, Response<ApiResponseBody<BusinessCommentVo>> response) {
                // A cancelled call skips all UI work, including dismissing progress.
                if (call.isCanceled()) {
                    return;
                }
                //1.关闭Call
                retrofitCallRemove(call);
                //2.关闭Progress
                view.dismissProgress();
                //3.关闭Loading
                view.inVisibleAll();

                //4.判断请求是否成功 错误信息  Token是否失效
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // An HTTP error shows the server's status message and still hands null to the
                    // fragment, so the list screen always receives an answer.
                    view.respListData(null);
                    return;
                }

                //5.判断是否是提示错误信息
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessCommentVo>> call, Throwable t) {
                // The success path hides everything with inVisibleAll, while this failure path
                // only hides the loading view.
                if (call.isCanceled()) {
                    return;
                }
                //1.关闭Call
                retrofitCallRemove(call);
                //2.返回空数据
                view.respListData(null);
                //3.关闭Progress
                view.dismissProgress();
                //4.关闭Loading
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Shows progress, then sends the account token from AccountUtil inside the parameters, with
     * type fixed to "1", to the service built without a token.
     */
    public void user_updateMessageAllRead() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token",
                AccountUtil.getInstance().getToken(), "type", "1");
        Call<ApiResponseBody> call = ServiceUtil
                .createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                //1.关闭Call
                retrofitCallRemove(call);
                //2.关闭Progress
                view.dismissProgress();
                //3.关闭Loading
                view.inVisibleLoading();

                //4.判断请求是否成功
                if (!response.isSuccessful()) {
                    // Only a non-2xx response is reported; a successful response's body is not
                    // read, so nothing beyond hiding progress and loading follows success.
                    view.showToast(response.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                //1.关闭Call
                retrofitCallRemove(call);
                //2.关闭Progress
                view.dismissProgress();
                //3.关闭Loading
                view.inVisibleLoading();
                //4.提示错误
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
