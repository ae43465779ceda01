/*
 * Sends the paged parking-record request and the mark-all-read request through Retrofit and hands
 * each result back to the fragment. Each call is registered with retrofitCallAdd before it is
 * enqueued and removed again in whichever callback runs. A cancelled call returns early, so it
 * updates no view and does not dismiss the progress. Unless it was cancelled, the list request
 * ends in respListData: with the result on success, or with null after an HTTP, body or network
 * failure.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.MyParkRecordListVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleRecordListAppointer extends BaseAppointer<VehicleRecordListFragment> {

    public VehicleRecordListAppointer(VehicleRecordListFragment view) {
        super(view);
    }

    /**
     * 获取停车记录列表（分页）
     */
    public void user_queryMyParkRecordList(String date,int page,int pageSize) {
        // Only page and pageSize go into the query, turned into strings, so page 2 is sent as "2".
        Map<String, String> map = Datas.paramsOf("page",""+page,
                "pageSize",""+pageSize
                );
        // This request passes the token from the view to createService, while the mark-all-read
        // request puts its token into the parameters instead.
        Call<ApiResponseBody<MyParkRecordListVo>> call = ServiceUtil.createService(APIService.class,view.getToken()).user_queryMyParkRecordList(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MyParkRecordListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyParkRecordListVo>> call, final Response<ApiResponseBody<MyParkRecordListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null tells the fragment the page failed, and the fragment still closes its
                    // paging state before it returns.
                    view.respListData(null);
                    return;
                }
                // An HTTP success can still carry a failed result in the body, so the body is
                // checked separately before its result is used.
                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                // This is the only path on which records reach the fragment.
                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyParkRecordListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // A network failure shows no toast here, unlike the mark-all-read request, and the
                // fragment just receives null.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * 全部已读
     */
    public void user_updateMessageAllRead() {
        // Unlike the list request, this method shows a progress dialog itself, and both callbacks
        // dismiss it.
        view.showProgress();
        // The token from AccountUtil and a fixed type value of "1" are sent as parameters, so
        // createService gets no token here.
        Map<String, String> map = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "type","1"
                );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, final Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                // Like the list request, both the HTTP status and the body result are checked.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }
                // Runs only when both checks pass, and it lets the fragment reload the list.
                view.respUpdateMessageAllRead();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                // The failure's own message is shown as an error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
