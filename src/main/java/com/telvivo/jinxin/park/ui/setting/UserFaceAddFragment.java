/*
 * Captures a face photo, uploads it and registers it, then returns to the caller. loadData opens
 * the picker at once. A picked image is previewed in img_head, uploaded via
 * appointer.uploadFilePic, and its URL is saved as a client's face when the launching intent
 * carried a nonzero key_id, otherwise as the user's own face. Success shows a FaceInputAlertPopup
 * whose dismissal returns RESULT_OK with the local image path under "url" and finishes. Failure
 * swaps the waiting panel for a retry panel that reopens the picker.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvivo.base.lib.retrofit.OnFailureCallback;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.FaceInputAlertPopup;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.List;

/**
 * 添加人脸
 */

public class UserFaceAddFragment extends ParkBaseFragment {

    /**
     * Built at field initialization with this fragment as its view, so the appointer can call back
     * into the UI.
     */
    private UserFaceAddAppointer appointer = new UserFaceAddAppointer(this);
    private ImageView img_head;
    /**
     * Holds the latest picked photo. It stays null until the first pick, which is what onCancel
     * checks.
     */
    private LocalMedia mlocalMedia;
    private LinearLayout ll_waiting;
    private LinearLayout ll_reconnect;
    /**
     * Read from the key_id intent extra; 0 when the extra is absent, which selects own-face mode.
     */
    private int mId;

    /**
     * 页面调度初始化
     */
    public static UserFaceAddFragment newInstance() {
        return new UserFaceAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the mode is known before loadData runs.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_user_face_add, container, false), savedInstanceState);
    }

    private boolean isVisitUI() {
        // A nonzero id routes the upload to app_saveClientFace instead of user_addUserFace.
        return mId != 0;
    }

    @Override
    protected void initView(View rootView) {
        ll_waiting = (LinearLayout) Views.find(rootView, R.id.ll_waiting);
        ll_reconnect = (LinearLayout) Views.find(rootView, R.id.ll_reconnect);
        img_head = (ImageView) Views.find(rootView, R.id.img_head);
        // An empty listener still makes the waiting panel clickable, so taps on it are consumed.
        ll_waiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry panel reopens the picker for a new attempt.
                takePhoneHead();
            }
        });

    }

    @Override
    public void loadData() {
        // The picker opens as soon as data loads, while the waiting panel is shown behind it.
        takePhoneHead();
        showWaiting(true);
    }

    /**
     * The waiting and retry panels are shown one at a time: true shows waiting, false shows retry.
     */
    private void showWaiting(boolean isShow) {
        if (isShow) {
            ll_waiting.setVisibility(View.VISIBLE);
            ll_reconnect.setVisibility(View.GONE);
        } else {
            ll_waiting.setVisibility(View.GONE);
            ll_reconnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the path back under "url", which UserFaceFragment reads in onActivityResult, and
     * closes this screen.
     */
    public void respUpdatePhoto(String path) {
        Intent intent = new Intent();
        intent.putExtra("url", path);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void takePhoneHead() {
        PhotoPickUtil.selectPictureHead(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Only the first selected item is used, and it replaces any earlier pick.
                LocalMedia localMedia = result.get(0);
                mlocalMedia = localMedia;
                PhotoPickUtil.setImagePath(mlocalMedia, img_head);
                appointer.uploadFilePic(localMedia, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... objects) {
                        // The first argument is the uploaded URL passed by uploadFilePic.
                        String url = objects[0].toString();
                        uploadPhoto(url);
                    }
                });

            }

            // After one photo has been picked, cancelling a retry keeps the screen open on the
            // retry panel.
            @Override
            public void onCancel() {
                //如果还没拍摄，退出编辑页面
                if (mlocalMedia == null) {
                    getBaseActivity().finish();
                }
            }
        });
    }

    private void uploadPhoto(String avatar) {

        // The waiting panel is restored here so a retry hides the retry panel during submission.
        showWaiting(true);
        if (isVisitUI()) {
            appointer.app_saveClientFace(mId, avatar, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    showAlertFace(true, "");
                }
            }, new OnFailureCallback() {
                @Override
                public void onFailure(Object... objects) {
                    // A failure switches to the retry panel and shows the popup with the message
                    // from the failure callback.
                    showWaiting(false);
                    showAlertFace(false, objects[0].toString());
                }
            });
        } else {
            appointer.user_addUserFace(avatar, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    showAlertFace(true, "");
                }
            }, new OnFailureCallback() {
                @Override
                public void onFailure(Object... objects) {
                    // Same failure handling as the client branch: show the retry panel, then show
                    // the error popup.
                    showWaiting(false);
                    showAlertFace(false, objects[0].toString());
                }
            });
        }
    }

    /**
     * The popup shows either success or the error text. Only a successful popup finishes the
     * screen, and it does so when the popup is dismissed.
     */
    private void showAlertFace(boolean isRight, String error) {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        if (isRight == true) {
                            // The local image path is returned, not the uploaded URL.
                            respUpdatePhoto(PhotoPickUtil.getImagePath(mlocalMedia));
                        }
                    }
                })
                .asCustom(new FaceInputAlertPopup(getBaseActivity(), isRight, error))
                .show();

    }
}
