/*
 * Fetches one page of a company's department list over Retrofit and reports the result to its
 * SelectCompanyDepartListFragment. The call is registered with the base appointer before it is
 * enqueued and removed once a callback handles it. Callbacks for canceled calls return at once
 * without touching the view. A good body goes to respListData, an HTTP error shows the response
 * message as a toast, and a failure is mapped through ExceptionHandle to a custom error toast.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.DepartmentListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCompanyDepartListAppointer extends BaseAppointer<SelectCompanyDepartListFragment> {
    public SelectCompanyDepartListAppointer(SelectCompanyDepartListFragment view) {
        super(view);
    }

    public void user_getCompanyDepartmentList(int id, int page, int pageSize) {

        // All three values are sent as decimal strings, so id 7, page 1, pageSize 20 become "7",
        // "1" and "20".
        Map<String, String> params = Datas.paramsOf(
                "id", id + "",
                "page", page + "",
                "pageSize", pageSize + ""
                );

        Call<ApiResponseBody<DepartmentListVo>> call = ServiceUtil.
                createService(APIService.class, view.getToken()).
                user_getCompanyDepartmentList(params);

        // Registered before enqueue so the call is tracked from the moment it can complete.
        retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<DepartmentListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DepartmentListVo>> call, Response<ApiResponseBody<DepartmentListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);

                // Progress is dismissed and views hidden for every non-canceled response, before
                // the result is checked.
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // 刷新ui提示错误信息
                    return;
                }
                // A body the view judges failed returns without calling respListData.
                if (view.isRespBodyFailed(response.body())) {
                    // 刷新ui提示错误信息
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DepartmentListVo>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike onResponse, a failure hides only the loading view.
                view.inVisibleLoading();
                ApiException ex = ExceptionHandle.handleException(e);
                view.showToastCustomWrong(ex.getMessage());
            }
        });
    }


}
