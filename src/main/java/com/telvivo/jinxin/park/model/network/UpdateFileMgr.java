/*
 * Uploads a batch of picked media plus a recording and reports the resulting server URLs as JSON.
 * A caller creates an instance with getInstance, which splits the media into picture and video
 * lists beside the recording, attaches a listener and calls uploadFilePic. That method posts the
 * pictures in one multipart request while a progress dialog blocks the screen, copies each
 * returned URL, name and size back into the matching FilePathBean by position, and fires onSuccess
 * or onFailed. getStringJson then merges the name details and each bean's web data into one JSON
 * object, while the static helpers build the signed upload URL and parse stored URL lists.
 */
package com.telvivo.jinxin.park.model.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.bean.RespUploadFileVo;
import com.telvivo.base.lib.model.bean.UploadFileVo;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.MsgDigests;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App上传文件
 */
public class UpdateFileMgr {
    /**
     * Supplies the activity for the login page and the progress dialog, and shows error toasts.
     */
    private ParkBaseFragment fragment;
    private List<FilePathBean> picFileList;

    public boolean isUpdating() {
        return isUpdating;
    }

    /**
     * True only while an upload request runs: set just before the request and cleared in onFinish.
     */
    private boolean isUpdating;
    private FilePathBean recordFileBean;// 录音文件
    private List<FilePathBean> videoFileList;
    private String mname;
    private String mphone;
    private String mremark;

    public UpdateFileMgr(ParkBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both setters run here, so instances from this method already have the lists that
     * getStringJson and uploadFilePic iterate.
     */
    public static UpdateFileMgr getInstance(ParkBaseFragment fragment, String fileRPath
            , List<LocalMedia> list) {
        UpdateFileMgr updateFileMgr = new UpdateFileMgr(fragment);
        updateFileMgr.setRecordPath(fileRPath);
        updateFileMgr.setLocalMedia(list);
        return updateFileMgr;
    }

    public void setRecordPath(String fileRPath) {
        recordFileBean = new FilePathBean(fileRPath);
    }

    /**
     * Replaces both lists on every call; an empty selection leaves both lists empty, and a null
     * one throws.
     */
    public void setLocalMedia(List<LocalMedia> selectList) {
        videoFileList = new ArrayList<>();
        picFileList = new ArrayList<>();
        for (LocalMedia media : selectList) {
            int eType = PictureMimeType.getMimeType(media.getMimeType());
            // 1 为图片，其余归为视频
            if (eType == 1) {
                FilePathBean bean = new FilePathBean(media.getPath());
                picFileList.add(bean);
            } else {
                FilePathBean bean = new FilePathBean(media.getPath());
                videoFileList.add(bean);
            }
        }
    }


    public void setNameInfo(String name, String phone, String remark) {
        mname = name;
        mphone = phone;
        mremark = remark;
    }

    /**
     * Returns null when no recording path was set or a JSON error occurs. The recording fills the
     * top-level fields as type 3, and list holds every video as type 2 followed by every picture
     * as type 1; setLocalMedia must have run first.
     */
    public String getStringJson() {
        if (recordFileBean == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", mphone);
            obj.put("customerName", mname);
            obj.put("remark", mremark);
            obj.put("type", 3);
            obj.put("fileName", recordFileBean.fname);
            obj.put("url", recordFileBean.urlWeb);
            // The duration field is filled from fsize, the size string taken from the upload
            // response.
            obj.put("duration", recordFileBean.fsize);
            JSONArray arr = new JSONArray();
            for (FilePathBean bean : videoFileList) {
                JSONObject objC = new JSONObject();
                objC.put("type", 2);
                objC.put("url", bean.urlWeb);
                objC.put("fileName", bean.fname);
                objC.put("duration", bean.fsize);
                arr.put(objC);
            }
            for (FilePathBean bean : picFileList) {
                JSONObject objC = new JSONObject();
                objC.put("type", 1);
                objC.put("url", bean.urlWeb);
                objC.put("fileName", bean.fname);
                objC.put("duration", bean.fsize);
                arr.put(objC);
            }
            obj.put("list", arr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    public void begin() {
    }

    // 重试重传文件
    public void retry() {
        begin();
    }


    /**
     * Requires a login: without one it opens the login page and returns without calling the
     * listener.
     */
    public void uploadFilePic() {
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(fragment.getBaseActivity());
            return;
        }
        // With no pictures there is nothing to send, so success is reported straight away.
        if (picFileList == null || picFileList.size() == 0) {
            OnUpdateResultListener listener = this.listener;
            if (listener != null) {
                listener.onSuccess(this);
            }
            return;
        }
        List<File> files = new ArrayList<>();
        // If every picture already has a web URL, success is reported without a request; otherwise
        // all pictures are sent again, including ones uploaded earlier.
        boolean hascompleted = true;
        for (FilePathBean bean : picFileList) {
            if (!bean.hasWebUrl()) {
                hascompleted = false;
            }
            files.add(new File(bean.pathLocal));
        }
        if (hascompleted) {
            OnUpdateResultListener listener = this.listener;
            if (listener != null) {
                listener.onSuccess(this);
            }
            return;
        }
        // The horizontal dialog shows percent progress from uploadProgress and is closed in
        // onSuccess, onError and onFinish.
        final ProgressDialog pdDialog = new ProgressDialog(fragment.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条风格为水平进度条
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);// 设置进度条是否为不明确
        pdDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        pdDialog.show();
        isUpdating = true;
        // Token and type go both into the signed URL's query and into the form fields; all files
        // share the one field name file.
        PostRequest<String> request = OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))//
                .tag(this)//
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1") // 这里可以上传参数
                .addFileParams("file", files);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                pdDialog.cancel();
                RespUploadFileVo respVo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                // A body that Gson parses to null counts as a failure.
                if (respVo == null) {
                    if (listener != null) {
                        listener.onFailed(UpdateFileMgr.this);
                    }
                    return;
                }
                // Key 1 means success, 4 an invalid token, and anything else a failure with a
                // toast.
                if (respVo.key == 1) {
                    if (respVo.data != null && respVo.data.size() > 0) {
                        for (UploadFileVo uploadFileVo : respVo.data) {
                            int index = respVo.data.indexOf(uploadFileVo);
                            // Results are matched to pictures by position: the i-th returned item
                            // fills the i-th picture, and items beyond the list's length are
                            // ignored.
                            if (index < picFileList.size()) {
                                picFileList.get(index).urlWeb = uploadFileVo.getUrl();
                                picFileList.get(index).fname = uploadFileVo.fname;
                                picFileList.get(index).fsize = uploadFileVo.fsize;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(UpdateFileMgr.this);
                    }
                } else if (respVo.key == 4) {
                    // Only the token-invalid broadcast is sent; the listener receives neither
                    // callback on this path.
                    AccountUtil.getInstance().sendTokenInvalidBroadcast();
                } else {
                    // The toast shows the HTTP response message, not a field of the parsed body.
                    fragment.showToast(response.message());
                    if (listener != null) {
                        listener.onFailed(UpdateFileMgr.this);
                    }
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // fraction runs from 0 to 1, so 0.42 shows as 42 on the dialog.
                pdDialog.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pdDialog.cancel();
                // The flag is cleared here rather than in onSuccess or onError, so the success and
                // error paths share one reset point.
                isUpdating = false;
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
                if (listener != null) {
                    listener.onFailed(UpdateFileMgr.this);
                }
            }
        });

    }


    /**
     * For device id abcdef123 and version 1.0 the hashed text is abcdeabcdef12321.0, and 1 is
     * appended to the digest; a device id shorter than five characters makes substring throw.
     * uploadFilePic passes type 1.
     */
    public static String getUrlFileParam(int type) {
        String url = F.BASE_URL + "/jx/app/upload_file_to_aliyun";
        final String deviceId = F.DEVICE_ID;
        String versionName = F.VERSION;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("type", type + "");
        builder.appendQueryParameter("token", AccountUtil.getInstance().getToken());
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("version", F.VERSION);
        builder.appendQueryParameter("channel_app", "2");

        // MD5(deviceId[0..5] + deviceId + "2" + versionName) + "1"
        final String signature = MsgDigests.md5(deviceId.substring(0, 5) + deviceId + "2" + versionName) + "1";
        builder.appendQueryParameter("signature", signature);
        return builder.toString();
    }


    /**
     * Read from the field when a callback fires, so whichever listener is set at that moment is
     * the one notified.
     */
    private OnUpdateResultListener listener;

    public void setListener(OnUpdateResultListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateResultListener {
        void onSuccess(UpdateFileMgr fileMgr);

        void onFailed(UpdateFileMgr fileMgr);
    }

    /**
     * Empty input returns null rather than an empty list; otherwise the text must be a JSON array
     * of UploadFileVo.
     */
    public static List<UploadFileVo> parseUrls(String urls) {
        Type type = new TypeToken<List<UploadFileVo>>() {
        }.getType();
        return TextUtils.isEmpty(urls) ? null : Gsons.get().fromJson(urls, type);
    }

    /**
     * Returns the first parsed entry, or null when the text is empty or the array has no entries.
     */
    public static UploadFileVo getSingleUrl(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return null;
        }
        List<UploadFileVo> listUrls = parseUrls(urls);
        if (listUrls != null && listUrls.size() > 0) {
            return listUrls.get(0);
        }
        return null;
    }

    /**
     * pathLocal is fixed at creation; urlWeb, fname and fsize stay null until an upload response
     * fills them, which is exactly what hasWebUrl tests.
     */
    public static class FilePathBean {
        public FilePathBean(String fileRPath) {
            pathLocal = fileRPath;
        }

        public boolean hasWebUrl() {
            return !TextUtils.isEmpty(urlWeb);
        }

        public String urlWeb;
        public String fname;
        public String fsize;
        public String pathLocal;
    }
}
