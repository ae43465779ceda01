/*
 * Backs the refund-reason screen with three server calls: loading an order's details, uploading
 * the chosen photos, and submitting the refund (cancel-order) request. Retrofit calls are
 * registered with the base class while in flight and removed when they complete. A callback whose
 * call was cancelled returns before touching the view. Results reach OrderRefundReasonFragment
 * through its resp methods. The photo upload hands the server's picture string to a caller
 * callback, so the fragment can submit the refund after the upload finishes.
 */
package com.telvivo.jinxin.park.ui.takeout;

import android.app.ProgressDialog;

import com.telvivo.base.lib.model.bean.RespUploadFileVo;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.ui.base.BaseAppointer;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.UpdateFileMgr;
import com.telvivo.jinxin.park.model.network.req.CancleOrderReq;
import com.telvivo.jinxin.park.model.network.resp.OrderInfoVo;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRefundReasonAppointer extends BaseAppointer<OrderRefundReasonFragment> {

    public OrderRefundReasonAppointer(OrderRefundReasonFragment view) {
        super(view);
    }

    /**
     * Submits the refund described by bean and shows a progress indicator until the call ends.
     * Every field is sent as a string form parameter, so numeric fields are turned into text by
     * concatenating them with an empty string; for example, orderId 57 is sent as "57".
     */
    public void user_cancelOrder(CancleOrderReq bean) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "orderId", "" + bean.orderId,
                "orderListIds", bean.orderListIds,
                "refundPicture", bean.refundPicture,
                "refundReason", bean.refundReason,
                "refundRemark", bean.refundRemark,
                "refundType", "" + bean.refundType
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_cancelOrder(map);
        // Registers the call with the base while it is in flight; each callback path below removes
        // it again.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns here before any view method runs, so an abandoned
                // request never updates the screen.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP-level error shows the status message. Failures reported inside a
                // successful body are left to isRespBodyFailed, and respCancelOrder runs only when
                // that returns false.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))
                    return;
                view.respCancelOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network and parsing errors are mapped to an ApiException, so the toast shows its
                // message instead of the raw throwable.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }


    /**
     * Uploads all selected photos in one multipart POST of type 1 and, on success, passes the
     * server's joined picture string to callback. A null or empty list returns at once without
     * calling callback, so callers should chain follow-up work only when there is something to
     * upload.
     */
    public void uploadFilePic(List<LocalMedia> list, final OnResponseCallback callback) {
        if (list == null || list.size() == 0) {
            return;
        }
        final List<File> arrayList = new ArrayList<>();
        for (LocalMedia localMedia :
                list) {
            // Each picked item is resolved to its real file path before it is added as a file
            // part.
            File file = new File(PhotoPickUtil.getImageRealPath(localMedia));
            arrayList.add(file);
        }
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        // The horizontal dialog cannot be cancelled, which keeps the user on this screen until the
        // upload ends.
        pdDialog.setCancelable(false);
        pdDialog.show();
        // OkGo is used here for the multipart body and progress events. The token goes in as a
        // form param, every file shares the part name file, and tag(this) labels the request with
        // this appointer.
        PostRequest<String> request = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))
                .tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", String.valueOf(1))
                .addFileParams("file", arrayList);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                pdDialog.cancel();
                // The body is parsed with Gson. A null result, such as from an empty body, gets
                // its own toast because there is no picture path to continue with.
                RespUploadFileVo result = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                if (result == null) {
                    view.showToastCustomWrong("未获取远程路径");
                    return;
                }
                if (view.isRespBodyFailed(result))
                    return;
                // This single string is what the fragment later stores in
                // CancleOrderReq.refundPicture.
                String respPic = result.getPictureWithSplit();
                if (callback != null)
                    callback.onResponse(respPic);
            }

            @Override
            public void uploadProgress(Progress progress) {
                // fraction runs from 0 to 1 and a ProgressDialog's default max is 100, so a
                // fraction of 0.37 shows as 37.
                pdDialog.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cancels the dialog again on finish. Cancelling an already dismissed dialog does
                // nothing, so covering this exit path as well is harmless.
                pdDialog.cancel();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
                ApiException e = ExceptionHandle.handleException(response.getException());
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }

    /**
     * Loads the order's details by id for display, using the loading overlay rather than the
     * progress dialog.
     */
    public void user_getOrderInfo(int orderId) {
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf(
                "id", "" + orderId
        );
        Call<ApiResponseBody<OrderInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getOrderInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderInfoVo>> call, Response<ApiResponseBody<OrderInfoVo>> response) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body()))
                    return;
                // The OrderInfoVo result goes to respOrderInfo, which fills the goods rows and the
                // refund's orderListIds.
                view.respOrderInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderInfoVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                view.dismissProgress();
                // On failure only the loading overlay is hidden, and the throwable's own message
                // is toasted.
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });
    }

}
