/*
 * Builds request parameters, sends the alliance list and mark-all-read requests through Retrofit,
 * and reports the results back to AllianceCategoryFragment. Each call goes to retrofitCallAdd
 * before it is enqueued, and to retrofitCallRemove once a callback runs for a call that was not
 * cancelled. A cancelled call returns at once without touching the view. The list request ends in
 * respListData every time it is not cancelled, with null standing for any HTTP, body-level or
 * network failure.
 */
package com.telvivo.jinxin.park.ui.alliance;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ServiceAllianceRespVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllianceCategoryAppointer extends BaseAppointer<AllianceCategoryFragment> {

    public AllianceCategoryAppointer(AllianceCategoryFragment view) {
        super(view);
    }

    /**
     * Shows no progress of its own; the fragment calls it from its refresh and load-more actions.
     */
    public void getServiceAlliance(int typeId, int page, int pageSize) {

        // A typeId of 0 is sent as an empty string rather than "0": typeId 5 becomes "5" and
        // typeId 0 becomes "".
        Map<String, String> params = Datas.paramsOf("typeId", typeId==0?"":""+typeId,
                "page", "" + page,
                "pageSize", "" + pageSize);

        Call<ApiResponseBody<ServiceAllianceRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getServiceAlliance(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceAllianceRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceAllianceRespVo>> call, Response<ApiResponseBody<ServiceAllianceRespVo>> response) {
                // A cancelled call skips every view update, including dismissing progress.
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

                // A response that succeeded over HTTP can still be rejected by the view's
                // isRespBodyFailed check, and that also ends in a null list.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceAllianceRespVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                // A network failure shows no toast here, unlike user_updateMessageAllRead, and
                // hides only the loading view rather than calling inVisibleAll.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    public void user_updateMessageAllRead(){

        view.showProgress();

        // The account token travels as a form parameter here, and createService below is called
        // without the view token.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "1");

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Only an HTTP failure is reported; a successful response ends after progress and
                // loading are hidden, and its body is never read.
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
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
