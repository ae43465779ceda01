/*
 * Sends the network requests for the restaurant list screen and feeds the results back to
 * DiningRoomListFragment. searchBusiness fetches one page of businesses that accept reservations.
 * Unless the call is canceled, every path of that request ends in respListData, with null on any
 * failure, so the fragment can always close its paging state. user_updateMessageAllRead marks
 * messages as read and, on success, asks the fragment to refresh. Each call is registered with the
 * base class before enqueue and is removed in whichever callback runs.
 */
package com.telvivo.jinxin.park.ui.dining;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.BusinessListRespVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiningRoomListAppointer extends BaseAppointer<DiningRoomListFragment> {

    public DiningRoomListAppointer(DiningRoomListFragment view) {
        super(view);
    }

    /**
     * Page and pageSize are sent as decimal strings: page 2 with size 30 becomes "2" and "30".
     * isReceiveReserve is fixed at "1", and content is passed unchanged as the keyword.
     */
    public void searchBusiness(String content, int page, int pageSize) {
        Map<String, String> maps = Datas.paramsOf(
                "keyword", content,
                "isReceiveReserve", "1",
                "page", page + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<BusinessListRespVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).searchBusiness(maps);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BusinessListRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BusinessListRespVo>> call, Response<ApiResponseBody<BusinessListRespVo>> response) {
                // A canceled call returns before it touches the view, so a canceled request leaves
                // the screen alone.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows the status message and still passes null on, so respListData
                // still reaches endPage.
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
            public void onFailure(Call<ApiResponseBody<BusinessListRespVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                // A network failure shows no toast here. Null still goes to respListData, and
                // progress is closed after that.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Here the token travels in the parameter map instead of going to createService, and type is
     * fixed at "1".
     */
    public void user_updateMessageAllRead() {
        view.showProgress();
        Map<String, String> maps = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updateMessageAllRead(maps);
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

                // Only the HTTP status is checked. On success the fragment starts its swipe
                // refresh again.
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
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }


}
