/*
 * Fetches one page of the filtered company list and marks messages of type 1 as read, and reports
 * each outcome back to CompanyListSubFragment. Both methods build a string parameter map, create
 * the service, call retrofitCallAdd before enqueueing, and call retrofitCallRemove in each
 * callback. Each callback first checks whether the call was cancelled, so a cancelled request
 * never reaches the view. Every list request that is not cancelled ends in respListData, with null
 * on any failure, so the fragment can close its paging state either way.
 */
package com.telvivo.jinxin.park.ui.company;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.CompanyFilterReq;
import com.telvivo.jinxin.park.model.network.resp.CompanyListVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyListSubAppointer extends BaseAppointer<CompanyListSubFragment> {

    public CompanyListSubAppointer(CompanyListSubFragment view) {
        super(view);
    }

    /**
     * The filter fields are read from req at call time. page and pageSize are sent as decimal
     * strings, so page 2 and size 30 become "2" and "30".
     */
    public void getCompanyList(CompanyFilterReq req, int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "buildingIds", req.buildingIds,
                "guimo", req.guimo,
                "keyword", req.keyword,
                "positionIds", req.positionIds,
                "page", page+"",
                "pageSize", pageSize+""
        );
        Call<ApiResponseBody<CompanyListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getCompanyList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyListVo>> call, Response<ApiResponseBody<CompanyListVo>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // The method passes null rather than just returning, so the fragment still
                    // reaches its endPage call and the refresh or load-more state is closed.
                    view.respListData(null);
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // A network error shows no toast here, unlike an HTTP error status; the view only
                // receives null.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * The token goes in as a form parameter taken from AccountUtil, and the service is created
     * without the view's token. A successful reply calls respUpdateMessageAllRead, which starts
     * the fragment's swipe refresh.
     */
    public void user_updateMessageAllRead() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respUpdateMessageAllRead();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
