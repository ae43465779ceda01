/*
 * Network side of the feedback form. uploadFilePic posts the picked pictures as a multipart OkGo
 * request, shows a determinate progress dialog and hands the returned remote path string to a
 * callback. user_userFeedback posts the content, image paths and contact through Retrofit using
 * the view's token. FeedbackFragment chains them, uploading first and then submitting with the
 * returned path string. Every result goes back through the bound view.
 */
package com.telvivo.jinxin.park.ui.setting;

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

public class FeedbackAppointer extends BaseAppointer<FeedbackFragment> {

    public FeedbackAppointer(FeedbackFragment view) {
        super(view);
    }
    /**
     * 用户 提交意见
     *
     * @param content     反馈内容
     * @param images      图片。英文逗号分隔。
     * @param contact     联系方式
     */
    public void user_userFeedback(String content, String images, String contact) {

        // The progress shown here is dismissed on both the response path and the failure path, but
        // not when the call was cancelled.
        view.showProgress();
        // images is null when FeedbackFragment submits without any pictures.
        Map<String, String> map = Datas.paramsOf("content", content,
                "images", images,
                "contact", contact
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken())
                .user_doFeedBack(map);
        // The call stays registered until one of the two callbacks removes it, after checking for
        // cancellation.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so no UI updates happen for
                // it.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // If the body reports a failure, processing stops here and respFeedback, which
                // closes the screen, is never reached.
                if (view.isRespBodyFailed(response.body())) return;
                view.respFeedback();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is converted to an ApiException, and only its message reaches the
                // user.
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }



    /**
     * 上传图片文件，成功后回调远程路径
     */
    public void uploadFilePic(List<LocalMedia> list, final OnResponseCallback callback) {
        // The files keep the order of the picked list, and each file is resolved through its real
        // path on the device.
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            String imageRealPath = PhotoPickUtil.getImageRealPath(localMedia);
            files.add(new File(imageRealPath));
        }

        // The dialog cannot be dismissed with the back key, so the user waits out the upload. The
        // bar is determinate and is driven by uploadProgress.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置风格为水平进度条
        pdDialog.setTitle("Picture file");
        pdDialog.setMessage("Updating……");
        pdDialog.setIndeterminate(false);//设置进度条是否为不明确
        pdDialog.setCancelable(false);//设置进度条是否可以按退回键取消
        pdDialog.show();

        // The request is tagged with this appointer. It takes its token from AccountUtil rather
        // than from the view, and it sends type "1", which the inline note marks as image.
        PostRequest<String> request = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))//
                .tag(this)//
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1")//1 图片
                .addFileParams("file", files);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The dialog is cancelled in onSuccess, onError and onFinish, so it is closed
                // whatever the outcome.
                pdDialog.cancel();
                // Gson returns null for an empty body, and that case is reported just below.
                RespUploadFileVo uploadFileVo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                if (uploadFileVo == null) {
                    view.showToastCustomWrong("未获取远程路径");
                    return;
                }
                if (view.isRespBodyFailed(uploadFileVo)) return;
                // This string reaches the callback as obj[0], and FeedbackFragment sends it as the
                // images parameter.
                String picturePath = uploadFileVo.getPictureWithSplit();
                if (callback != null) {
                    callback.onResponse(picturePath);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // The fraction runs from 0 to 1 and the cast truncates, so 0.427 shows as 42 on
                // the dialog's default 0–100 scale.
                pdDialog.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pdDialog.cancel();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
                // Failures in the OkGo request are mapped through the same ExceptionHandle as the
                // Retrofit calls.
                ApiException exception = ExceptionHandle.handleException(response.getException());
                view.showToastCustomWrong(exception.getMessage());
            }
        });

    }
}
