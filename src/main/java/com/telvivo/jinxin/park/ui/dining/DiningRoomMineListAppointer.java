/*
 * Sends the requests behind the reservation list. user_getBusinessReserveList fetches one page of
 * reservations, and user_cancelBusinessReserve cancels one reservation by id. Unless the list
 * request is canceled, every path of it ends in the fragment's respListData, with null on any
 * failure. The cancel request reports success only through the caller's callback. Each call is
 * registered with the base class before enqueue and removed in whichever callback runs, and a
 * canceled call returns without touching the view.
 */
package com.telvivo.jinxin.park.ui.dining;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveListRespVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiningRoomMineListAppointer extends BaseAppointer<DiningRoomMineListFragment> {

    public DiningRoomMineListAppointer(DiningRoomMineListFragment view) {
        super(view);
    }

    /**
     * isReceiveReserve is fixed at "1", and page and pageSize go out as strings: page 3 with size
     * 30 gives "3" and "30". The token comes from the view and is given to createService.
     */
    public void user_getBusinessReserveList(int page, int pageSize) {
        Map<String, String> maps = Datas.paramsOf(
                "isReceiveReserve", "1",
                "page", "" + page,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<BusinessReserveListRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getBusinessReserveList(maps);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessReserveListRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessReserveListRespVo>> call, Response<ApiResponseBody<BusinessReserveListRespVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows its message and sends null, so the fragment still receives a
                // reply.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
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
            public void onFailure(Call<ApiResponseBody<BusinessReserveListRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // A network failure shows no toast. Null is passed on before progress is closed.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Progress is shown at once. The token goes into the parameter map, and the id is sent as a
     * decimal string, so 42 becomes "42".
     */
    public void user_cancelBusinessReserve(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> maps = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_cancelBusinessReserve(maps);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // A failed body returns without calling back, so the caller hears only of success.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // The callback is optional, and on success it receives an empty string.
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Unlike the list request, a network failure here shows the throwable's message as
                // a toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }

}
