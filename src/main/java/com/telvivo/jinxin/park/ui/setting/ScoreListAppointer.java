/*
 * Loads one page of the score list for ScoreListFragment and passes the outcome back through
 * respListData. Each call is tracked with retrofitCallAdd and dropped when its callback runs. A
 * cancelled call returns before touching the view. Success, a failed body check, an HTTP error and
 * a network failure all end in respListData, with null for every case except a good body. This
 * lets the fragment always close its paging state.
 */
package com.telvivo.jinxin.park.ui.setting;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.ScoreListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreListAppointer extends BaseAppointer<ScoreListFragment> {

    public ScoreListAppointer(ScoreListFragment view) {
        super(view);
    }

    //积分列表
    public void user_getScoreList(int page, int pageSize) {
        // Page and page size are sent as string parameters, for example page 2 and size 30 become
        // "2" and "30".
        Map<String, String> params = Datas.paramsOf("page", page + "", "pageSize", pageSize + "");

        Call<ApiResponseBody<ScoreListVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getScoreList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreListVo>> call, Response<ApiResponseBody<ScoreListVo>> response) {
                // A cancelled call exits before any view method, so a fragment that is already
                // destroyed is never touched.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    // When the view's body check flags the response as failed, the list gets null
                    // and the result is never read.
                    if (view.isRespBodyFailed(response.body())) {
                        view.respListData(null);
                        return;
                    }
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                    view.respListData(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is mapped through ExceptionHandle, and the message of the
                // resulting exception is shown.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }
}
