/*
 * Sends the property-bill screen's network requests and passes the results back to
 * PropertyBillFragment: the bill list, the pending-bill count, marking messages read, paying an
 * order and the user's room list. Each request builds a string parameter map, creates an
 * APIService call, registers it with retrofitCallAdd and enqueues it. Each callback first drops a
 * cancelled call, then removes it with retrofitCallRemove and clears the progress or loading
 * state. Results reach the fragment either through its resp methods or through an
 * OnResponseCallback supplied by the caller.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentRespVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.model.network.resp.UserRoomVo;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyBillAppointer extends BaseAppointer<PropertyBillFragment> {

    public PropertyBillAppointer(PropertyBillFragment view) {
        super(view);
    }

    /**
     * 获取缴费账单列表
     */
    public void user_getListServicePaymentList(int type, int bindType, int roomBuildingId, int page, int pageSize) {
        // Type 0 is sent as an empty string and any other value as its digits, so type 0 gives
        // "type"="" and type 2 gives "type"="2". The other ints always go as decimal text.
        Map<String,String> params=Datas.paramsOf(
                "type", type==0?"":type+"",
                "bindType", ""+ bindType,
                "roomBuildingId", ""+ roomBuildingId,
                "page", ""+ page,
                "pageSize", ""+ pageSize

        );
        Call<ApiResponseBody<ServicePaymentRespVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_getListServicePaymentList(params);
        // Registered in the base class's call set; each callback removes it again with
        // retrofitCallRemove once it is known not to be cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePaymentRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePaymentRespVo>> call, Response<ApiResponseBody<ServicePaymentRespVo>> response) {
                // A cancelled call returns here before touching the view and is not removed from
                // the tracked set.
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Every non-cancelled failure path still calls respListData(null), so the fragment
                // always gets a list callback, with null meaning no data.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    view.respListData(null);
                    return;
                }

                ServicePaymentRespVo respVo = response.body().getResult();
                view.respListData(respVo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePaymentRespVo>> call, Throwable t) {
                // Transport failures show no toast here. The list is reset with null and only the
                // loading view is hidden, whereas onResponse hides all state views.
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * 获取缴费账单数量: the pending ones (type 0, sent as "" like the list's 待缴费 tab)
     */
    public void getListServicePaymentNum(int bindType, int roomBuildingId, OnResponseCallback callback) {
        // Fixed to page 1 with pageSize 5; only totalCount is used from the reply and the rows are
        // ignored.
        Map<String,String> params=Datas.paramsOf(
                "type", "",
                "bindType", ""+ bindType,
                "roomBuildingId", ""+ roomBuildingId,
                "page", ""+1,
                "pageSize", ""+5
        );
        Call<ApiResponseBody<ServicePaymentRespVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_getListServicePaymentList(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePaymentRespVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePaymentRespVo>> call, Response<ApiResponseBody<ServicePaymentRespVo>> response) {
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) return;

                ServicePaymentRespVo respVo = response.body().getResult();
                // A missing result, like a rejected body or an HTTP error, ends without calling
                // the callback, so callers get no count in those cases.
                if (respVo == null) return;

                if (callback != null) {
                    // The callback receives the total count itself, not the response object.
                    callback.onResponse(respVo.totalCount);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePaymentRespVo>> call, Throwable t) {
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }

    /**
     * Marks all type 1 messages as read. Unlike the other requests, it sends the AccountUtil token
     * inside the parameters and builds the service without a token. Any 2xx reply calls
     * respUpdateMessageAllRead, since the body is not passed through isRespBodyFailed here.
     */
    public void user_updateMessageAllRead() {
        view.showProgress();

        Map<String,String> params=Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );

        Call<ApiResponseBody> call =

                ServiceUtil.createService(APIService.class).user_updateMessageAllRead(params);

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
                // Transport errors show the throwable's own message in the custom error toast, not
                // one mapped by ExceptionHandle.
                view.showToastCustomWrong(t.getMessage());

            }
        });
    }

    /**
     * 支付订单
     */
    public void user_payOrder(PayOrderReq req, OnResponseCallback callback) {
        // Each non-cancelled callback path dismisses this progress again.
        view.showProgress();

        // An orderId of 0 is sent as an empty string and any other id as its digits, so 42 gives
        // "42". payWay and type go as decimal text, and orderIds and password go as given.
        Map<String,String> params=Datas.paramsOf(
                "orderId",req.orderId == 0 ? "" : req.orderId + "",
                "orderIds",req.orderIds,
                "password",req.password,
                "payWay",req.payWay+"",
                "type",req.type+""
        );

        Call<ApiResponseBody<UserPayOrderVo>> call =
                ServiceUtil.createService(APIService.class, view.getToken()).user_payOrder(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserPayOrderVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserPayOrderVo>> call, Response<ApiResponseBody<UserPayOrderVo>> response) {
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) return;

                // getResult may be null and is handed to the callback as is; the call is skipped
                // only when no callback was passed.
                UserPayOrderVo userPayOrderVo = response.body().getResult();
                if (null != callback) {
                    callback.onResponse(userPayOrderVo);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserPayOrderVo>> call, Throwable t) {
                if (call.isCanceled()) return;

                retrofitCallRemove(call);
                view.dismissProgress();

                // ExceptionHandle turns the throwable into an ApiException whose message is shown.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());
            }
        });
    }

    /**
     * Loads the user's rooms for this screen and hands the list to respRoomList. It uses the
     * loading state view rather than a progress indicator, and a transport failure switches to the
     * empty view with the mapped error toast.
     */
    public void user_userRoomList() {
        view.visibleLoading();

        Map<String,String> params=Datas.paramsOf(
                "method", "user_userRoomList"
        );

        Call<ApiResponseBody<List<UserRoomVo>>> call =

                ServiceUtil.createService(APIService.class, view.getToken()).user_userRoomList(params);

        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<UserRoomVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserRoomVo>>> call, Response<ApiResponseBody<List<UserRoomVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // The list may be null or empty; it is passed to respRoomList unchanged.
                List<UserRoomVo> roomVoList = response.body().getResult();
                ((PropertyBillFragment) view).respRoomList(roomVoList);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UserRoomVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                // Shows the empty view here, while an HTTP or body error in onResponse only hides
                // the state views.
                view.visibleEmpty();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());

            }
        });
    }

    /**
     * Same room request, but it shows a progress indicator and returns the list through the
     * callback instead of respRoomList. A transport failure still shows the empty view.
     */
    public void user_userRoomList(OnResponseCallback callback) {
        view.showProgress();

        Map<String,String> params=Datas.paramsOf(
                "method", "user_userRoomList"
        );

        Call<ApiResponseBody<List<UserRoomVo>>> call =

                ServiceUtil.createService(APIService.class, view.getToken()).user_userRoomList(params);

        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<UserRoomVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserRoomVo>>> call, Response<ApiResponseBody<List<UserRoomVo>>> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // The callback receives the List<UserRoomVo> itself, possibly null, and is skipped
                // when none was passed.
                List<UserRoomVo> roomVoList = response.body().getResult();
                if (callback != null) {
                    callback.onResponse(roomVoList);
                }


            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UserRoomVo>>> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.visibleEmpty();
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToast(apiException.getMessage());

            }
        });
    }
}
