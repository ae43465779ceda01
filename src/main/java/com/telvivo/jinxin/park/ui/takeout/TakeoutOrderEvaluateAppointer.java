/*
 * Sends a takeout order review and uploads its pictures. uploadFilePic posts the selected images
 * to the upload URL with OkGo while a horizontal progress dialog is shown, and hands the returned
 * picture string to the caller's callback. user_doOrderComment sends the review fields through
 * Retrofit and calls showSuccess on the fragment when the server accepts them. Neither method
 * calls the other, so any chaining is up to the caller. The picture field of OrderCommentReq is
 * sent as a plain string.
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
import com.telvivo.jinxin.park.model.network.req.OrderCommentReq;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeoutOrderEvaluateAppointer extends BaseAppointer<TakeoutOrderEvaluateFragment> {

    public TakeoutOrderEvaluateAppointer(TakeoutOrderEvaluateFragment view) {
        super(view);
    }

    /**
     * 订单评论
     */
    public void user_doOrderComment(OrderCommentReq bean) {
        view.showProgress();
        // Numbers and the anonymity flag are turned into strings with +"" before sending, and
        // content and picture are sent as the request holds them.
        Map<String, String> params = Datas.paramsOf(
                "content", bean.content,
                "orderId", bean.orderId+"",
                "picture", bean.picture ,
                "rate",bean.rate+"" ,
                "isAnonymous",bean.isAnonymous+"" );
        view.showProgress();
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_doOrderComment(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // Both callbacks hide the whole status area before any result check.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // Reached only when the HTTP status succeeds and the view does not judge the body
                // as failed.
                view.showSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // ExceptionHandle turns the throwable into an ApiException, and that exception's
                // message is shown.
                ApiException apiException = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(apiException.getMessage());
            }
        });

    }

    public void uploadFilePic(List<LocalMedia> selectList, final OnResponseCallback callback) {
        // With a null or empty selection nothing is uploaded, no dialog appears and the callback
        // never fires.
        if (selectList == null || selectList.size() == 0) {
            return;
        }
        List<File> fileList = new ArrayList<>();
        for (LocalMedia localMedia : selectList) {
            // Each picked item is resolved to a real file path before it is wrapped in a File.
            String imageRealPath = PhotoPickUtil.getImageRealPath(localMedia);
            File file = new File(imageRealPath);
            fileList.add(file);
        }
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        // The bar is determinate, and uploadProgress fills it from 0 to 100.
        pdDialog.setIndeterminate(false);
        // The user cannot dismiss the dialog, so only the upload callbacks close it.
        pdDialog.setCancelable(false);
        pdDialog.show();
            // tag(this) marks the request with this appointer instance.
            OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1)).tag(this)
                    .params("token", AccountUtil.getInstance().getToken())
                    .params("type", "1")
                    .addFileParams("file", fileList)
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            // The dialog is closed as soon as the body arrives and before parsing,
                            // and onFinish cancels it once more.
                            pdDialog.cancel();
                            // The raw string body is parsed with Gson, and a null result is
                            // reported as no remote path.
                            RespUploadFileVo respUploadFileVo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                            if (respUploadFileVo == null) {
                                view.showToastCustomWrong("未获取远程路径");
                                return;
                            }
                            // A body-level failure stops here and the callback is not called.
                            if (view.isRespBodyFailed(respUploadFileVo)) {
                                return;
                            }
                            // This is the only value passed on to the callback.
                            String pictureWithSplit = respUploadFileVo.getPictureWithSplit();
                            if (callback != null) {
                                callback.onResponse(pictureWithSplit);
                            }
                        }

                        @Override
                        public void uploadProgress(Progress progress) {
                            // fraction runs from 0 to 1, and the int cast truncates, so 0.427 sets
                            // the bar to 42.
                            pdDialog.setProgress((int) (progress.fraction * 100));
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Cancels the dialog again after success or error, so it never stays
                            // open.
                            pdDialog.cancel();
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                            pdDialog.cancel();
                            // The error response's exception goes through ExceptionHandle, and its
                            // message is shown as a custom error toast.
                            ApiException apiException = ExceptionHandle.handleException(response.getException());
                            view.showToastCustomWrong(apiException.getMessage());
                        }
                    });

    }
}
