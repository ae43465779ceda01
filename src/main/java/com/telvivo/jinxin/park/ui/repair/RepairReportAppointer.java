/*
 * Fetches one repair or complaint application by id for RepairReportFragment. It shows loading,
 * sends the id as a string parameter with the view's token, and registers the call so it can be
 * tracked until it finishes. On success it hands the result to the fragment's respData.
 */
package com.telvivo.jinxin.park.ui.repair;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepairReportAppointer extends BaseAppointer<RepairReportFragment> {
    public RepairReportAppointer(RepairReportFragment view) {
        super(view);
    }

    public void user_getRepairApplyInfo(int id) {
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf(
                "id", id + "");
        Call<ApiResponseBody<RepairApplyVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getRepairApplyInfo(map);
        // Registered before enqueue so the call is tracked from the start; both callbacks remove
        // it once it completes.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RepairApplyVo>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseBody<RepairApplyVo>> call, Response<ApiResponseBody<RepairApplyVo>> response) {
                // Cancelled calls return before touching the view, so a fragment that has been
                // torn down is not updated.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP-level failure shows the response message as a toast. After that,
                // isRespBodyFailed decides whether the body counts as failed and stops here if it
                // does.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseBody<RepairApplyVo>> call, Throwable t) {
                // A network failure only hides the progress and loading views; no message is
                // shown.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

}
