/*
 * Profile settings requests for the settings screen: loading and editing the user's info, binding
 * and unbinding third-party accounts, logging out, and uploading an avatar image. Every Retrofit
 * method follows the same sequence. It registers the call with retrofitCallAdd and enqueues it. On
 * callback it drops cancelled calls, removes the call, dismisses progress, and checks the HTTP
 * status and then isRespBodyFailed. Only then does it hand the result to the fragment or to an
 * OnResponseCallback. The avatar upload goes through OkGo instead, with its own progress dialog,
 * and passes the uploaded file's URL back through the callback.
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
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.model.network.UpdateFileMgr;
import com.telvivo.jinxin.park.model.network.req.UserEditReq;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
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

/**
 * 个人资料
 */

public class SettingAppointer extends BaseAppointer<SettingFragment> {
    /**
     * The fragment passed in is the view that every callback below reports to.
     */
    public SettingAppointer(SettingFragment view) {
        super(view);
    }

    /**
     * 我的个人信息
     */
    public void user_getUserInfo() {
        // devType "2" is also sent by loginOut, so a change here may need to match there.
        Map<String, String> params = Datas.paramsOf("devType", "2");

        // A new service is built for each request from the fragment's current token, so a token
        // change takes effect on the next call.
        APIService appService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody<UserInfoVo>> infoService = appService.user_getUserInfo(params);

        // The call is registered before it is enqueued, so it is tracked from the start, and each
        // callback removes it once it has run.
        retrofitCallAdd(infoService);
        infoService.enqueue(new Callback<ApiResponseBody<UserInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVo>> call, Response<ApiResponseBody<UserInfoVo>> response) {
                // A cancelled call returns before retrofitCallRemove and before any view method
                // runs, so nothing touches a view that has been detached.
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                // A non-2xx HTTP response is dropped silently here, with no toast, unlike the
                // bind, unbind and logout methods.
                if (!response.isSuccessful()) {
                    return;
                }

                // isRespBodyFailed is the single gate for a business-level failure inside a 200
                // response; getResult is read only after it passes.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.updateUserInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                //常规错误提示
                view.showToast(t.getMessage());
                // Two toasts are shown in turn: the raw throwable message, then the message mapped
                // by ExceptionHandle.
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    /**
     * 用户修改个人信息
     */
    public void user_editUserInfo(UserEditReq editReq, final OnResponseCallback callback) {
        // Progress is shown before the request, and dismissProgress in each non-cancelled callback
        // closes it.
        view.showProgress();

        // The four fields of editReq are sent as they are, so the caller fills in every field it
        // wants kept, not only the changed one.
        Map<String, String> params = Datas.paramsOf("avatar", editReq.avatar,
                "gender", editReq.gender,
                "nickname", editReq.nickname,
                "isOpenPush", editReq.isOpenPush);

        APIService appService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody> infoService = appService.user_editUserInfo(params);

        retrofitCallAdd(infoService);
        infoService.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // The callback gets an empty string because this endpoint returns no data; it is a
                // plain success signal, and it may be null.
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                //常规错误提示
                view.showToast(t.getMessage());
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    /**
     * 用户绑定三方账号
     */
    public void user_bindThreeAccount(String threeId,
                                      String openId,
                                      String threeNickname,
                                      String threeAvatar,
                                      int type) {
        // type picks the binding kind, and only type 1 carries an openId.
        view.showProgress();

        // For example, type 2 sends openId "" and type "2", while type 1 sends the given openId
        // and type "1".
        Map<String, String> params = Datas.paramsOf(
                "threeId", threeId,
                "openId", (type == 1) ? openId : "",
                "threeNickname", threeNickname,
                "threeAvatar", threeAvatar,
                "type", "" + type);

        APIService appService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody> infoService = appService.user_bindThreeAccount(params);

        retrofitCallAdd(infoService);
        infoService.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                // On a response both the loading view and all overlays are hidden, but onFailure
                // only calls inVisibleAll.
                view.inVisibleLoading();
                view.inVisibleAll();

                // Here a non-2xx response shows response.message(), the HTTP status text, before
                // returning.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                // respBindThree is called only after both the HTTP check and the body check have
                // passed.
                view.respBindThree();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                //常规错误提示
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    /**
     * 用户解绑三方账号
     */
    public void user_unbindThree(String id) {
        // id is sent under the key threeAccountId, so it is the bound account's record id.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("threeAccountId", id);

        APIService appService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody> infoService = appService.user_unbindThree(params);

        retrofitCallAdd(infoService);
        infoService.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // A failed business result is left to isRespBodyFailed before success is reported.
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.respUnbindThree();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                //常规错误提示
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    /**
     * 用户注销
     */
    public void loginOut(final OnResponseCallback callback) {
        // Logout reports success only through the callback, leaving account cleanup to the caller.
        view.showProgress();

        // The stored account token goes into the form params and the fragment's token is also
        // passed to createService, so the request carries both.
        Map<String, String> params = Datas.paramsOf(
                "dev_id", DeviceUtil.getDeviceID(view.getContext()), "token", AccountUtil.getInstance().getToken()
                , "type", "1"
                , "devType", "2");

        APIService appService = ServiceUtil.createService(APIService.class, view.getToken());
        Call<ApiResponseBody> infoService = appService.user_logout(params);

        retrofitCallAdd(infoService);
        infoService.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    //un normal callback avoid appointer was detached from Activity
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();

                //常规错误提示
                ApiException exception = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(exception.getMessage());
            }
        });
    }

    /**
     * 选中头像选择
     */
    public void uploadFilePic(LocalMedia path, final OnResponseCallback callback) {
        // A null selection returns at once, with no dialog and no request.
        if (path == null) {
            return;
        }

        // When isUnLoginWithPage reports the user as not logged in, nothing is uploaded.
        if (view.isUnLoginWithPage()) {
            return;
        }

        // Only the one selected image is wrapped in the list, resolved to a file path by
        // PhotoPickUtil.
        List<File> files = new ArrayList<>();
        String paths = PhotoPickUtil.getImageRealPath(path);
        files.add(new File(paths));

        // The dialog cannot be cancelled with back, so it stays open until one of the callbacks
        // below cancels it.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  // 设置水平进度条
        pdDialog.setTitle("图片文件");  // 设置对话框标题
        pdDialog.setMessage("正在上传中……");  // 设置对话框信息
        pdDialog.setIndeterminate(false);      // 设置该进度条是否为明确显示进度的。 false 表示明确显示进度
        pdDialog.setCancelable(false);          // 设置该对话框是否可以用后退按钮取消
        pdDialog.show();

        // This request runs through OkGo, not Retrofit, so it is not tracked by retrofitCallAdd
        // and the isCanceled guards do not apply; tag(this) lets it be cancelled by tag on this
        // appointer.
        OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))    // 请求方式和请求url
                .tag(this)    // 请求的 tag, 主要用于取消对应的请求
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1")
                .addFileParams("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // onFinish cancels the dialog too, so it closes whichever path ends the
                        // request.
                        pdDialog.cancel();
                        // A body that Gson parses as null, such as an empty string, leads to a
                        // quiet return with no callback.
                        RespUploadFileVo username = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);

                        if (username == null) {
                            return;
                        }

                        if (view.isRespBodyFailed(username)) {
                            return;
                        }

                        username.getPictureWithSplit();
                        // Only the first entry of data is used, matching the single file sent; its
                        // URL is what the callback receives.
                        String id = username.data.get(0).getUrl();

                        if (callback != null) {
                            callback.onResponse(id);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // fraction runs from 0 to 1 and is scaled to the dialog's 0–100 range, so
                        // 0.375 becomes 37 after truncation.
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
                        // Upload errors show only the message mapped by ExceptionHandle, and the
                        // callback is not called.
                        ApiException exception = ExceptionHandle.handleException(response.getException());
                        view.showToastCustomWrong(exception.getMessage());
                    }
                });
    }
}
