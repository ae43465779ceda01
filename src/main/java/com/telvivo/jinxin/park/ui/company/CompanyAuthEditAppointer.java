/*
 * Runs the network work behind the employee-authentication form in CompanyAuthEditFragment:
 * submitting the form, loading an existing record by id, and uploading one ID-card photo. Each
 * Retrofit call is registered with retrofitCallAdd before it is enqueued and removed with
 * retrofitCallRemove when a reply or failure arrives. A callback whose call was cancelled returns
 * at once and leaves the view untouched. Results go back to the fragment through respCompanyAuth,
 * respCompanyAuthInfo, or the OnResponseCallback passed to uploadFilePic, and failures are shown
 * as toasts.
 */
package com.telvivo.jinxin.park.ui.company;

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
import com.telvivo.jinxin.park.model.network.req.CompanyAuthReq;
import com.telvivo.jinxin.park.model.network.resp.CompanyAuthenticateInfoVo;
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

public class CompanyAuthEditAppointer extends BaseAppointer<CompanyAuthEditFragment> {

    public CompanyAuthEditAppointer(CompanyAuthEditFragment view) {
        super(view);
    }

    /**
     * 提交企业员工信息认证
     */
    public void user_companyAuthenticate(CompanyAuthReq bean) {
        view.showProgress();
        // Parameters are passed as alternating key and value strings. The id is an empty string
        // when bean.id is 0, so a fresh form sends "" and a form loaded from record 42 sends "42".
        // The other numeric ids are turned into strings, so an unset companyId goes out as "0".
        Map<String, String> map = Datas.paramsOf("companyId", "" + bean.companyId, "departmentId", "" + bean.departmentId, "id", bean.id != 0 ? "" + bean.id : "", "idCode", bean.idCode, "idCodeImages", bean.idCodeImages, "phone", bean.phone, "realName", bean.realName);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class, view.getToken()).user_companyAuthenticate(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before anything else, so progress and loading views are
                // not changed and the view is not touched at all.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx reply shows the HTTP message. isRespBodyFailed then handles a 2xx
                // reply whose body reports failure. The fragment hears of success only when both
                // checks pass.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (view.isRespBodyFailed(response.body())) {
                    return;
                }

                view.respCompanyAuth();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is mapped to an ApiException, so the toast shows that exception's
                // message rather than the raw error.
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }

    /**
     * 根据企业员工信息认证id查询企业认证详情
     */
    public void user_getCompanyAuthenticateInfo(int id) {
        // Unlike the submit call, this request shows the page loading state rather than the
        // progress indicator. The callbacks still call dismissProgress before hiding the loading
        // views.
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf("id", "" + id);
        Call<ApiResponseBody<CompanyAuthenticateInfoVo>> call = ServiceUtil.createService(APIService.class, view.getToken()).user_getCompanyAuthenticateInfo(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CompanyAuthenticateInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CompanyAuthenticateInfoVo>> call, Response<ApiResponseBody<CompanyAuthenticateInfoVo>> response) {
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

                // getResult may be null here; respCompanyAuthInfo returns early in that case.
                view.respCompanyAuthInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CompanyAuthenticateInfoVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                ApiException e = ExceptionHandle.handleException(t);
                view.showToastCustomWrong(e.getMessage());
            }
        });
    }


    public void uploadFilePic(final LocalMedia localMedia, final OnResponseCallback callback) {
        // A null media item or a logged-out user ends the upload before any dialog opens, and the
        // callback is never invoked.
        if (localMedia == null) return;
        if (view.isUnLoginWithPage()) return;

        List<File> objects = new ArrayList<>();
        // Exactly one file is sent, taken from the path that PhotoPickUtil resolves for the picked
        // media.
        String path = PhotoPickUtil.getImagePath(localMedia);
        File file = new File(path);
        objects.add(file);

        // A horizontal dialog that cannot be dismissed with back shows upload progress from 0 to
        // 100. It is cancelled on success and on error, and again in onFinish.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条风格
        pdDialog.setTitle("图片文件");// 设置ProgressDialog 标题
        pdDialog.setMessage("正在上传中……");// 设置ProgressDialog 提示信息
        pdDialog.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
        pdDialog.setCancelable(false);// 设置ProgressDialog 是否可以按退回按键取消
        pdDialog.show();

        // The request is tagged with this appointer. The account token travels as a form parameter
        // here rather than through ServiceUtil. Both the type parameter and the URL argument are
        // 1.
        PostRequest<String> request = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))
                .tag(this)
                // 对于上传的文件，有的接口需要这样的token信息
                .params("token", AccountUtil.getInstance().getToken())
                // 文件类型
                .params("type", "1")
                .addFileParams("file", objects);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                pdDialog.cancel();
                String json = response.body();
                // The body is parsed with Gson. A null parse result or a failed body stops here,
                // so the callback only ever receives a URL from a successful reply.
                RespUploadFileVo resp = Gsons.get().fromJson(json, RespUploadFileVo.class);

                if (resp == null) return;
                if (view.isRespBodyFailed(resp)) return;

                // 图片合并字符串
                resp.getPictureWithSplit();

                // 单个图片
                String imageUrl = resp.data.get(0).getUrl();

                // 回调操作
                if (callback != null) {
                    // Only the URL of the first returned entry is passed back, as objects[0].
                    callback.onResponse(imageUrl);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // fraction runs from 0 to 1 and is scaled and truncated; for example, 0.456 gives
                // 45.
                int value = (int) (100 * progress.fraction);
                pdDialog.setProgress(value);// 设置ProgressDialog 当前进度
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // OkGo calls onFinish after onSuccess or onError, so the dialog is closed on every
                // completed request.
                pdDialog.cancel();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
            }
        });
    }
}
