/*
 * Fetches one page of verification records, filtered by keyword and check flag, and passes the
 * result to the record fragment. Every response or failure that is not cancelled reaches
 * respListData: the parsed result on success, and null on an HTTP error, a failed body or a
 * network failure. The fragment therefore gets exactly one callback for each request that is not
 * cancelled.
 */
package com.telvivo.jinxin.park.ui.takeout;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessCheckListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessCheckRecordAppointer extends BaseAppointer<BusinessCheckRecordFragment> {
    public BusinessCheckRecordAppointer(BusinessCheckRecordFragment view) {
        super(view);
    }

    /*
    核销记录
     */
    public void user_businessCheckList(String keyword, int isCheck, int pageNo, int onePageSize) {
        // All values are sent as strings; the int values are converted by concatenation, e.g.
        // pageNo 2 becomes "2" under the key "page".
        Map<String, String> params = Datas.paramsOf(
                "keyword", keyword,
                "isCheck", isCheck + "",
                "page", pageNo + "",
                "pageSize", onePageSize + ""
        );
        Call<ApiResponseBody<BusinessCheckListVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_businessCheckList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessCheckListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessCheckListVo>> call, Response<ApiResponseBody<BusinessCheckListVo>> response) {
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
                // A failed body still passes null to respListData, so the list handles it the same
                // way as an HTTP error.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BusinessCheckListVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                // Unlike the detail appointer, a failure shows no toast; only the null result
                // signals it, and respListData runs before the progress and loading states are
                // cleared.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

}
