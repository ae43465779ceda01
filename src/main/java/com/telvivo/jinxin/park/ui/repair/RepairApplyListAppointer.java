/*
 * Loads one page of repair and complaint records for a RepairApplyListFragment. It builds string
 * parameters, sends them through Retrofit with the view's token and passes the result object to
 * respListData. A call that is not cancelled always reaches respListData, with null on HTTP
 * failure, on a failed body or on a network error, so the fragment can close its loading state in
 * every case.
 */
package com.telvivo.jinxin.park.ui.repair;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.RepairApplyListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepairApplyListAppointer extends BaseAppointer<RepairApplyListFragment> {
    public RepairApplyListAppointer(RepairApplyListFragment view) {
        super(view);
    }

    /**
     * A status of 0 is sent as an empty string and any other value as its digits. For example,
     * status 0, page 2 and pageSize 10 give "", "2" and "10".
     */
    public void user_getRepairApplyList(int status,int page,int pageSize) {
        Map<String, String> map = Datas.paramsOf(

                "status", (status == 0) ? "" : (status + ""),

                "page", page + "",

                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<RepairApplyListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getRepairApplyList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RepairApplyListVo>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseBody<RepairApplyListVo>> call, Response<ApiResponseBody<RepairApplyListVo>> response) {
                // A cancelled call returns before respListData, so the fragment gets no callback
                // for it.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())){
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseBody<RepairApplyListVo>> call,@NonNull Throwable t) {
                // A network failure shows no toast. The view gets null and only inVisibleLoading
                // runs, not inVisibleAll as in onResponse.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

}
