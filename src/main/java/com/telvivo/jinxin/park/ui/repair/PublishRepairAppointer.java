/*
 * Performs the network work of the repair and complaint form and reports results back to the
 * PublishRepairFragment held in view. user_repairReport turns a RepairReportReq into string form
 * parameters and posts it with Retrofit. The call is registered with the base class before it is
 * enqueued, and replies that arrive after cancellation are dropped. uploadFilePic turns the picked
 * media into files and posts them together as one multipart request with OkGo, while a blocking
 * horizontal progress dialog tracks the upload. It then passes the server's joined picture string
 * to the caller's callback, which the fragment uses to send the report after the upload.
 */
package com.telvivo.jinxin.park.ui.repair;

import android.app.ProgressDialog;

import androidx.annotation.NonNull;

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
import com.telvivo.jinxin.park.model.network.req.RepairReportReq;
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

public class PublishRepairAppointer extends BaseAppointer<PublishRepairFragment> {
    public PublishRepairAppointer(PublishRepairFragment view) {
        super(view);
    }


    /**
     * Sends one report. The view's progress indicator stays up until a callback dismisses it, and
     * on success the view shows its success popup.
     */
    public void user_repairReport(final RepairReportReq bean) {
        view.showProgress();

        // type is an int, so it is turned into text by concatenation; for example 2 becomes "2".
        // picture holds whatever the caller assigned, and the fragment assigns it only after an
        // upload.
        Map<String, String> map = Datas.paramsOf(

                "address", bean.address,

                "contact", bean.contact,

                "description", bean.description,

                "picture", bean.picture,

                "type", bean.type + ""
        );
        view.showProgress();
        // The service is built with the view's token, and the call is added with retrofitCallAdd
        // so whichever callback runs can take it out again with retrofitCallRemove.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_repairReport(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so it produces no progress
                // change, toast or popup.
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP-level failure shows the transport message. A body that isRespBodyFailed
                // rejects returns before the success popup.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) return;

                view.showPopSuccess();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseBody> call,@NonNull Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network and parsing errors are mapped through ExceptionHandle to an
                // ApiException, and its message is shown as an error toast.
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }


    /**
     * On a null or empty list this returns without calling callback, so the caller must send the
     * report itself; the fragment does this by checking selectList first.
     */
    public void uploadFilePic(List<LocalMedia> list, final OnResponseCallback callback) {
        if(list == null || list.size() == 0){
            return;
        }
        List<File> files = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            // Each item is resolved to a real path by PhotoPickUtil, so the files keep the order
            // of the selection.
            String path = PhotoPickUtil.getImageRealPath(localMedia);
            files.add( new File(path));
        }

        // 创建一个新的进度框
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        // 设置进度条风格
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog 标题
        pdDialog.setTitle("图片文件");
        // 设置ProgressDialog 提示信息
        pdDialog.setMessage("正在上传中……");
        // 设置ProgressDialog 的进度条是否不明确
        pdDialog.setIndeterminate(false);
        // 设置ProgressDialog 是否可以按退回按键取消
        pdDialog.setCancelable(false);
        // 让ProgressDialog显示
        pdDialog.show();

        // The form fields are the current account token and a type of "1", and the request is
        // tagged with this appointer.
        PostRequest<String> postRequest = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))//
                .tag(this)//
                .params("token", AccountUtil.getInstance().getToken())//
                .params("type", "1");

        // All files go under the same "file" field of one multipart request.
        postRequest.addFileParams("file", files);

        postRequest
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        pdDialog.cancel();
                        // The body is parsed with Gson. A null result shows an error toast and
                        // stops, and callback is not invoked.
                        RespUploadFileVo vo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                        if (vo == null) {
                            view.showToastCustomWrong("未获取远程路径");
                            return;
                        }
                        if (view.isRespBodyFailed(vo)) return;
                        // The joined string is passed as the only argument, which the fragment
                        // reads as responseBody[0].
                        String pictures = vo.getPictureWithSplit();

                        if (callback != null) {
                            callback.onResponse(pictures);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // 这里就会回调上传进度
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog once the request ends, whichever of onSuccess or
                        // onError ran.
                        super.onFinish();
                        // 上传完成,取消进度显示
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        pdDialog.cancel();
                        // On error callback is not called, so no report follows; the mapped
                        // exception message is shown instead.
                        ApiException exception = ExceptionHandle.handleException(response.getException());
                        view.showToastCustomWrong(exception.getMessage());
                    }
                });
    }
}
