/*
 * Fetches one page of companies for SelectCompanyListFragment through Retrofit and sends the
 * outcome back to it. Each call is registered while in flight and removed when it completes, and a
 * cancelled call returns before touching the view. A successful reply hands its result to
 * respListData, and an HTTP error shows its message as a toast. A transport failure is turned into
 * an ApiException by ExceptionHandle, and its message is shown as an error toast.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCompanyListAppointer extends BaseAppointer<SelectCompanyListFragment> {

    public SelectCompanyListAppointer(SelectCompanyListFragment view) {
        super(view);
    }

    public void user_getCompanyList(int page,int pageSize){
        // Both numbers travel as strings; for example, page 2 and pageSize 30 become "2" and "30".
        Map<String, String> params = Datas.paramsOf("page", page + "", "pageSize", pageSize + "");

        Call<ApiResponseBody<CompanyListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getCompanyList(params);
        // Registered so the call is tracked while in flight; both callbacks remove it again unless
        // it was cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyListVo>> call, Response<ApiResponseBody<CompanyListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);                     //从执行队列中移除
                view.dismissProgress();                           //隐藏等待提示窗
                view.inVisibleAll();
                // Non-2xx status: only a toast is shown and respListData is not called, so the
                // list keeps its current rows.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A 2xx reply is checked further by the view's isRespBodyFailed; when that reports
                // failure, the result is not delivered.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);                   //从执行队列中移除
                view.dismissProgress();                     //隐藏等待提示窗
                view.inVisibleLoading();
                //显示错误
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }
}
