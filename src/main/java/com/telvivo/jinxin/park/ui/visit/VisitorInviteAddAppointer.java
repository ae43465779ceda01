/*
 * Sends four kinds of request to APIService for VisitorInviteAddFragment and passes each result
 * back to it. Every method builds its Call with the view's token, registers it through
 * retrofitCallAdd and then enqueues it. Each callback drops out on cancelled calls, unregisters
 * the call and dismisses progress. It then hands the result to a view method or shows an error
 * toast. Only the submission and the system-parameter request call showProgress and inVisibleAll;
 * the user-info and pay-order requests first check the login state.
 */
package com.telvivo.jinxin.park.ui.visit;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.SignUtilsEx;
import com.telvivo.jinxin.park.model.network.req.ClientInviteAddReq;
import com.telvivo.jinxin.park.model.network.resp.SystemParameterVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorInviteAddAppointer extends BaseAppointer<VisitorInviteAddFragment>{


    public VisitorInviteAddAppointer(VisitorInviteAddFragment view) {
        super(view);
    }

    // <editor-fold defaultstate="collapsed" desc="app_addApplyClient">
    public void app_addApplyClient(ClientInviteAddReq req) {
        view.showProgress();
        Call<ApiResponseBody> call;
        // A type of 1 goes to user_addApplyClient; any other value, including 0, goes to
        // user_addInviteClient. Both endpoints get the same signed raw body from SignUtilsEx.
        if(req.type == 1){
            call = ServiceUtil.createService(APIService.class,view.getToken()).user_addApplyClient(SignUtilsEx.getReqRawBody(req));
        }else
            call = ServiceUtil.createService(APIService.class,view.getToken()).user_addInviteClient(SignUtilsEx.getReqRawBody(req));
        // The call is registered before it is enqueued, so it is tracked while in flight; both
        // callbacks remove it once they run.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call,
                                   Response<ApiResponseBody> resp) {
                // A cancelled call returns before touching the view, so progress and visibility
                // are left to whatever cancelled it.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the transport message and skips the body check. A successful
                // response still has to pass isRespBodyFailed before respApplyClient runs.
                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }
                if (view.isRespBodyFailed(resp.body())) return;
                view.respApplyClient(resp.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // ExceptionHandle turns the throwable into an ApiException, and its message goes
                // to the custom error toast.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getSystemParameterSetting">
    public void getHaikangDeductRule() {
        view.showProgress();
        // The request carries a single fixed type parameter.
        Map<String, String> map = Datas.paramsOf("type", "30");
        Call<ApiResponseBody<SystemParameterVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getSystemParameterSetting(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SystemParameterVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<SystemParameterVo>> call,
                                   Response<ApiResponseBody<SystemParameterVo>> resp) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!resp.isSuccessful()) {
                    view.showToast(resp.message());
                    return;
                }
                if (view.isRespBodyFailed(resp.body())) return;
                view.respDetail(resp.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SystemParameterVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getUserInfo">
    public void user_getUserInfo() {
        // A logged-out user gets no request and no progress. This method never calls showProgress,
        // although its callbacks still dismiss it.
        if (!view.isLogin()) return;
        Map<String, String> map = Datas.paramsOf("devType", "2");
        Call<ApiResponseBody<UserInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getUserInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserInfoVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVo>> call, Response<ApiResponseBody<UserInfoVo>> resp) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // An unsuccessful HTTP response is dropped without a toast, unlike the submission
                // and parameter requests.
                if (!resp.isSuccessful()) {
                    return;
                }
                if (view.isRespBodyFailed(resp.body())) return;
                view.updateUserInfo(resp.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // A failure shows two toasts in turn: first the raw throwable message, then the
                // handled ApiException message.
                view.showToast(t.getMessage());
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }
    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="getPersonPayOrder">
    public void getPersonPayOrder(int recordId, int payWay) {
        // Uses the same login guard as user_getUserInfo.
        if (!view.isLogin()) return;
        // Both ints become strings, so recordId 12 and payWay 1 are sent as "12" and "1".
        Map<String, String> map = Datas.paramsOf("recordId", String.valueOf(recordId),
                "payWay", String.valueOf(payWay));
        Call<ApiResponseBody<UserPayOrderVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).getPersonPayOrder(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserPayOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserPayOrderVo>> call, Response<ApiResponseBody<UserPayOrderVo>> resp) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!resp.isSuccessful()) {
                    return;
                }
                if (view.isRespBodyFailed(resp.body())) return;
                // payWay is the method parameter captured by the callback. It goes back with the
                // order, so the view knows which payment way the result belongs to.
                view.handleResponse(resp.body().getResult(), payWay);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserPayOrderVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }
    //</editor-fold>
}
