/*
 * Loads the category list for AllianceMainActivity. getUnionType sends an "id" parameter of
 * getUnionType with the view's token and tracks the call while it runs. On completion it drops the
 * call, clears the progress indicator, and either shows an error with the empty state or hands the
 * result to respCategory. Cancelled calls return at once without touching the view.
 */
package com.telvivo.jinxin.park.ui.alliance;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.UnionTypeVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllianceMainAppointer extends BaseAppointer<AllianceMainActivity> {

    public AllianceMainAppointer(AllianceMainActivity view) {
        super(view);
    }

    public void getUnionType() {
        Map<String, String> params = Datas.paramsOf("id",
                "getUnionType");
        Call<ApiResponseBody<List<UnionTypeVo>>> call = ServiceUtil
                .createService(APIService.class, view.getToken())
                .getUnionType(params);

        // The call is registered before enqueue and removed in either callback once it finishes
        // without being cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<UnionTypeVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UnionTypeVo>>> call, Response<ApiResponseBody<List<UnionTypeVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // There are two failure levels: an HTTP error shows the response message plus the
                // empty state, while a body the view flags as failed shows only the empty state.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleEmpty();
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    view.visibleEmpty();
                    return;
                }

                ((AllianceMainActivity) view).respCategory(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UnionTypeVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.visibleEmpty();
                view.showToast(t.getMessage());

            }
        });
    }


}
