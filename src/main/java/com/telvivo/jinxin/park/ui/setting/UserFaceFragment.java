/*
 * Shows whether a face image is on record and offers add, replace and delete. mId from key_id
 * picks the mode. Zero means the user's own face, which is fetched with user_getUserFace and can
 * be deleted. Nonzero means a client's face: nothing is fetched, delete is hidden, and the image
 * comes only from the add screen's result. Add and update both start the add-face activity with
 * REQUEST_CODE_PHOTO. onActivityResult shows the returned "url" in client mode or refetches in own
 * mode, and respUserFace alone toggles between the add panel and the photo panel.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * 管理人脸
 */

public class UserFaceFragment extends ParkBaseFragment {

    /**
     * Pairs the add-face launch with its result in onActivityResult.
     */
    private static final int REQUEST_CODE_PHOTO = 110;
    private UserFaceAppointer appointer = new UserFaceAppointer(this);
    private ImageView img_head;
    private LinearLayout ll_add;
    private LinearLayout ll_photo;
    private TextView tv_del;
    /**
     * 0 means own-face mode; any other value is a client id passed on to the add screen.
     */
    private int mId;


    /**
     * 页面调度初始化
     */
    public static UserFaceFragment newInstance() {
        return new UserFaceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_user_face, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_add = (LinearLayout) Views.find(rootView, R.id.ll_add);
        ll_photo = (LinearLayout) Views.find(rootView, R.id.ll_photo);
        img_head = (ImageView) Views.find(rootView, R.id.img_head);
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mId is forwarded so the add screen saves to the same target.
                AppPageDispatch.beginUserFaceAddActivity(UserFaceFragment.this, mId, REQUEST_CODE_PHOTO);
            }
        });
        // An empty listener makes the photo panel clickable, so taps on it are consumed.
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_del = (TextView) Views.find(rootView, R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageAlertPopup.MsgPopConfigure alertPopConfigure = new MessageAlertPopup.MsgPopConfigure();
                alertPopConfigure.content = "确定要删除吗？";
                alertPopConfigure.cancle = "取消";
                alertPopConfigure.confirm = "确定";
                alertPopConfigure.confirmColorRes = R.color.colorAccent;
                new XPopup.Builder(getBaseActivity())
                        .hasShadowBg(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onDismiss(BasePopupView popupView) {

                            }
                        })
                        .asCustom(new MessageAlertPopup(getBaseActivity(), alertPopConfigure, new MessageAlertPopup.OnMsgAlertListener() {
                            @Override
                            public boolean onConfirm() {
                                // After a successful delete, the face is fetched again so the
                                // panels reflect what the server now holds.
                                appointer.user_deleteUserFace(new OnResponseCallback() {
                                    @Override
                                    public void onResponse(Object... objects) {
                                        appointer.user_getUserFace();
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onCancle() {
                                return false;
                            }
                        }))
                        .show();
            }
        });
        View tv_update = Views.find(rootView, R.id.tv_update);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update reuses the add flow and request code, so a replacement is handled exactly
                // like a first add.
                AppPageDispatch.beginUserFaceAddActivity(UserFaceFragment.this, mId, REQUEST_CODE_PHOTO);
            }
        });
    }

    private boolean isVisitUI() {
        return mId != 0;
    }

    @Override
    public void loadData() {
        // Both panels stay hidden until the face state is known, either right away or when the
        // fetch returns.
        ll_add.setVisibility(View.GONE);
        ll_photo.setVisibility(View.GONE);
        if (isVisitUI()) {
            tv_del.setVisibility(View.GONE);
            // Client mode starts on the add panel, because a null path counts as empty.
            respUserFace(null);
        } else {
            appointer.user_getUserFace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Missing extras leave the screen unchanged.
            Bundle extras = data.getExtras();
            if (extras == null) return;
            String string = extras.getString("url");
            if (isVisitUI()) {
                // Client mode shows the path returned by the add screen directly, since nothing is
                // fetched in this mode.
                respUserFace(string);
            } else {
                // Own mode ignores the returned path and refetches the stored face from the
                // server.
                appointer.user_getUserFace();
            }
        }
    }

    public void respUserFace(String path) {
        // TextUtils.isEmpty treats null and "" the same, so both show the add panel.
        if (TextUtils.isEmpty(path)) {
            ll_add.setVisibility(View.VISIBLE);
            ll_photo.setVisibility(View.GONE);
        } else {
            // A non-empty path is loaded into img_head, and the photo panel replaces the add
            // panel.
            ImageDisplayUtil.displayImage(path, img_head);
            ll_add.setVisibility(View.GONE);
            ll_photo.setVisibility(View.VISIBLE);
        }
    }
}
