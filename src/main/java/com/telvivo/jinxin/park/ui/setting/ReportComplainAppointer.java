/*
 * Supports the report screen with three network operations: fetching report types for a given type
 * value, uploading picked images, and submitting a report. The upload goes through OkGo with a
 * horizontal progress dialog and passes the server's picture string to a callback the caller
 * supplies. The report itself is sent as flat string parameters built from a ReportReq. Both
 * Retrofit calls carry the view's token, are registered while they run and return early if
 * cancelled. Every outcome that was not cancelled dismisses progress and calls inVisibleAll on the
 * view.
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
import com.telvivo.jinxin.park.model.network.req.ReportReq;
import com.telvivo.jinxin.park.model.network.resp.ReportTypeVo;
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

public class ReportComplainAppointer extends BaseAppointer<ReportComplainFragment> {


    public ReportComplainAppointer(ReportComplainFragment view) {
        super(view);
    }

    /**
     * Turns the ReportReq into string parameters. The numeric and flag fields are joined onto ""
     * so they are sent as text: a targetId of 42 goes out as "42".
     */
    public void user_doReport(ReportReq bean) {
        /**
         * 举报
         */
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "content", bean.content,
                "targetName", bean.targetName,
                "remark", bean.remark,
                "picture", bean.picture,
                "type", "" + bean.type,
                "targetId", "" + bean.targetId,
                "reportTypeId", "" + bean.reportTypeId,
                "isAnonymous", "" + bean.isAnonymous
        );
        view.showProgress();
        APIService server = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody> call = server.user_doReport(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, final Response<ApiResponseBody> response) {
                // A cancelled call exits before removal or any view update.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Both failure paths return before showPopSuccess, so the popup appears only for a
                // successful HTTP status with a body the view accepts.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                //请求成功
                view.showPopSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException responseThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responseThrowable.getMessage());
            }
        });
    }


    /**
     * 获得所有举报类型
     */
    public void getReportType(int type) {
        // Shows both the loading view and the progress indicator. Every outcome that was not
        // cancelled dismisses the progress and calls inVisibleAll.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "type", "" + type
        );

        view.showProgress();
        APIService server = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<List<ReportTypeVo>>> call = server.getReportType(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<List<ReportTypeVo>>>() {

            @Override
            public void onResponse(final Call<ApiResponseBody<List<ReportTypeVo>>> call, final Response<ApiResponseBody<List<ReportTypeVo>>> response) {
                if (call.isCanceled()) {
                    return;
                }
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

                //请求成功
                view.respReportType(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ReportTypeVo>>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                ApiException responseThrowable = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(responseThrowable.getMessage());
            }
        });
    }


    /**
     * Does nothing for a null or empty list, and in that case the callback is never called.
     * Otherwise each picked item becomes a File from its real path, and all the files go in one
     * multipart POST under "file", together with the account token and a fixed type.
     */
    public void uploadFilePic(final List<LocalMedia> selectList, final OnResponseCallback callback) {
        if (selectList != null && selectList.size() != 0) {
            final List<File> list = new ArrayList<>();
            for (LocalMedia media : selectList) {
                String path = PhotoPickUtil.getImageRealPath(media);
                File file = new File(path);
                list.add(file);
            }
            // The dialog cannot be cancelled by the user and shows a percentage. It is built on
            // the view's activity.
            final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
            pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pdDialog.setTitle("图片文件");
            pdDialog.setMessage("正在上传中……");
            pdDialog.setIndeterminate(false);
            pdDialog.setCancelable(false);
            pdDialog.show();
            // The tag is this appointer, which is the handle OkGo uses to look up requests by tag.
            PostRequest<String> post = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))//
                    .tag(this)//
                    .params("token", AccountUtil.getInstance().getToken())//
                    .params("type", "1")//
                    .addFileParams("file", list);
            post.execute(new StringCallback() {
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    // Closed here before parsing. onFinish closes it again after both success and
                    // error.
                    pdDialog.cancel();

                    // If parsing yields null, for example from an empty body, a toast is shown and
                    // the callback is skipped.
                    RespUploadFileVo vo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                    if (vo == null) {
                        view.showToastCustomWrong("未获取远程路径");
                        return;
                    }
                    if (view.isRespBodyFailed(vo)) {
                        return;
                    }
                    // The callback receives the server's picture string as it is. A null callback
                    // is allowed, and the string is then dropped.
                    String pictureWithSplit = vo.getPictureWithSplit();
                    if (callback != null) {
                        callback.onResponse(pictureWithSplit);
                    }
                }

                @Override
                public void uploadProgress(Progress progress) {
                    // fraction runs from 0 to 1 and the cast truncates, so 0.375 becomes 37.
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
                    // The error is mapped to an ApiException and shown as an error toast. The
                    // callback is not called.
                    ApiException exception = ExceptionHandle.handleException(response.getException());
                    view.showToastCustomWrong(exception.getMessage());
                }
            });
        }
    }

}
