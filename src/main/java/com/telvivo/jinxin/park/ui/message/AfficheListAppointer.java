/*
 * Issues the network requests behind the notice list fragment and feeds the results back to it.
 * getNotice fetches the notices and hands the result list to respListData.
 * user_updateMessageAllRead posts a mark-all-read request and, on success, calls
 * respUpdateMessageAllRead so the fragment reloads. Each call is registered with retrofitCallAdd
 * and removed in whichever callback runs. Both callbacks stop before touching the view when the
 * call has been cancelled.
 */
package com.telvivo.jinxin.park.ui.message;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.resp.NoticeVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfficheListAppointer extends BaseAppointer<AfficheListFragment> {

    public AfficheListAppointer(AfficheListFragment view) {
        super(view);
    }

    /**
     * 公告列表
     */
    public void getNotice() {
        // The map holds only the position value and no token; the fragment's token is handed to
        // createService instead.
        Map<String, String> paramMaps = Datas.paramsOf(
                "position", "1"
       );
        Call<ApiResponseBody<List<NoticeVo>>> call = ServiceUtil.createService(APIService.class, view.getToken()).getNotice(paramMaps);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<NoticeVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<NoticeVo>>> call, Response<ApiResponseBody<List<NoticeVo>>> response) {
                // A cancelled call returns before anything else, so the call list, the loading
                // state and the shown rows all stay as they were.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // An HTTP error shows the response status message and leaves the current rows in
                // place.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return ;
                }
                // isRespBodyFailed decides whether the body reports an error; the result list is
                // passed on only when it returns false.
                if (view.isRespBodyFailed(response.body())) return;
                view.respListData(response.body().getResult());

            }
            @Override
            public void onFailure(Call<ApiResponseBody<List<NoticeVo>>> call, Throwable t) {
                // A network failure only clears the progress and loading indicators; no message is
                // shown for the list request.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * 全部阅读
     * type 1:全部阅读
     */
    public void user_updateMessageAllRead() {
        // The progress dialog shown here is dismissed in both callbacks, whatever the outcome.
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        // Unlike getNotice, the token goes into the parameter map and createService is called
        // without one.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .user_updateMessageAllRead(paramsMap);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // An HTTP success without an error in the body counts as done. The fragment then
                // reloads the list.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;
                view.respUpdateMessageAllRead();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                // Unlike getNotice, a failure here shows the throwable's message in the custom
                // error toast.
                view.showToastCustomWrong(t.getMessage());
            }
        });
    }
}
