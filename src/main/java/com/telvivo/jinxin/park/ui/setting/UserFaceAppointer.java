/*
 * Network layer for the manage-face screen. user_getUserFace fetches the stored face and passes
 * its string form to view.respUserFace. user_deleteUserFace deletes the face and calls back so the
 * screen can refetch. Both show the view's progress first, track the Retrofit call with
 * retrofitCallAdd/retrofitCallRemove, skip canceled calls and dismiss progress otherwise; network
 * errors are only toasted. uploadFilePic is a multipart upload with a progress dialog that hands
 * the first returned URL to its callback.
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

/**
 * 管理人脸
 */

public class UserFaceAppointer extends BaseAppointer<UserFaceFragment> {

    public UserFaceAppointer(UserFaceFragment view) {
        super(view);
    }

    /**
     * 删除人脸
     */
    public void user_deleteUserFace(final OnResponseCallback callback) {

        // Progress is shown before enqueueing; every non-canceled outcome dismisses it.
        view.showProgress();

        // The only parameter is the literal pair face=face; the user is not named in the params,
        // only the token given to createService goes with the request.
        Map<String, String> map = Datas.paramsOf(
                "face", "face"
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_deleteUserFace(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) return;
                // A failed body ends without calling back, so the screen does not refetch.
                if (view.isRespBodyFailed(response.body())) return;

                // The empty string is only a completion signal; the fragment responds by
                // refetching the face.
                if (callback != null) callback.onResponse("");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });

    }

    /**
     * 获取人脸
     */
    public void user_getUserFace() {
        view.showProgress();

        Map<String, String> map = Datas.paramsOf(
                "face", "face"
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getUserFace(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) return;
                if (view.isRespBodyFailed(response.body())) return;

                // The result object is converted with toString and handed to respUserFace, which
                // treats an empty string as no face on record.
                Object result = response.body().getResult();
                view.respUserFace(result.toString());
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                retrofitCallRemove(call);
                view.dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                // Network failures are only toasted, and the view keeps whatever panel it showed
                // before.
                view.showToastCustomWrong(e.getMessage());
            }
        });

    }

    /**
     * Returns without calling back when no media is given or the page reports not logged in.
     */
    public void uploadFilePic(LocalMedia imgPath, final OnResponseCallback callback) {
        if (imgPath == null) return;
        if (view.isUnLoginWithPage()) return;
        List<File> list = new ArrayList<>();
        String imageRealPath = PhotoPickUtil.getImageRealPath(imgPath);
        File file = new File(imageRealPath);
        list.add(file);
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条风格
        pdDialog.setTitle("图片文件");//标题
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);//进度是否是不确定的,这和进度的计算有关
        pdDialog.setCancelable(false);//返回键是否能取消对话框
        pdDialog.show();//显示对话框
        // The request is tagged with this appointer and sends the account token and type "1"
        // alongside the file.
        PostRequest<String> request = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1)).tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1");
        request.addFileParams("file", list).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                pdDialog.cancel();//对话框消失
                // A null parse or a failed body ends without calling the callback.
                RespUploadFileVo respUploadFileVo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                if (respUploadFileVo == null) return;
                if (view.isRespBodyFailed(respUploadFileVo)) return;

                respUploadFileVo.getPictureWithSplit();
                // Only the first returned entry's URL is passed on.
                String url = respUploadFileVo.data.get(0).getUrl();
                if (callback != null) callback.onResponse(url);
            }

            @Override
            public void uploadProgress(Progress progress) {
                // The upload fraction becomes a whole percent, e.g. 0.5 gives 50.
                pdDialog.setProgress((int) (progress.fraction * 100.0f));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cancelling in onFinish closes the dialog after either outcome.
                pdDialog.cancel();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
                ApiException exception = ExceptionHandle.handleException(response.getException());
                // On error the user sees a toast and the callback is not called.
                view.showToastCustomWrong(exception.getMessage());
            }
        });

    }
}
