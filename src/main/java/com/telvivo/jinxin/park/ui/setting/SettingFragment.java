/*
 * Runs the profile page. The last UserInfoVo is kept in info, and each view and the bound WeChat
 * account are filled from it by updateUserInfo. Each change is sent through edit(), which builds a
 * full request from info and then fetches the user info again. Nickname, phone and password are
 * changed on child pages whose results come back in onActivityResult. The WeChat row binds through
 * the Umeng auth listener or unbinds, and both replies trigger a refetch through the appointer.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.UserEditReq;
import com.telvivo.jinxin.park.model.network.resp.ThreeAccountVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.model.picselect.PhotoPickUtil;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.umeng.UmengSocialUtil;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

/**
 * 个人资料：头像、昵称、性别、推送开关、手机号、密码、微信绑定、退出登录
 */
public class SettingFragment extends ParkBaseFragment {

    /**
     * Request codes for the child pages; only REQ_NAME is matched in onActivityResult, and any
     * other OK result simply triggers a refetch.
     */
    private static final int REQ_NAME = 201;
    private static final int REQ_PHONE = 202;
    private static final int REQ_PWD = 203;

    private SettingAppointer appointer = new SettingAppointer(this);
    private ImageView cimg_head;
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_phone;
    private TextView tv_wechat;
    private CompoundButton sw_push;
    /**
     * Null until updateUserInfo gets a non-null value; edit() does nothing while it is null.
     */
    private UserInfoVo info;
    /** The bound WeChat account, or null. */
    private ThreeAccountVo wechat;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        cimg_head = Views.find(rootView, R.id.cimg_head);
        tv_name = Views.find(rootView, R.id.tv_name);
        tv_gender = Views.find(rootView, R.id.tv_gender);
        tv_phone = Views.find(rootView, R.id.tv_phone);
        tv_wechat = Views.find(rootView, R.id.tv_wechat);
        sw_push = Views.find(rootView, R.id.sw_push);
        Views.find(rootView, R.id.ll_head).setOnClickListener(v -> PhotoPickUtil.selectPictureHead(this,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The picked image is uploaded, and the String in param[0] is saved as the
                        // new avatar.
                        appointer.uploadFilePic(result.get(0), param -> edit("avatar", (String) param[0]));
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        Views.find(rootView, R.id.ll_name).setOnClickListener(v ->
                AppPageDispatch.beginNameFunctionActivity(this, info == null ? "" : info.nickname, REQ_NAME));
        Views.find(rootView, R.id.ll_gender).setOnClickListener(v ->
                edit("gender", info != null && info.gender == 1 ? "2" : "1"));
        Views.find(rootView, R.id.ll_phone).setOnClickListener(v ->
                AppPageDispatch.beginPhoneFunctionActivity(this, info == null ? "" : info.phone, REQ_PHONE));
        Views.find(rootView, R.id.ll_pwd).setOnClickListener(v ->
                AppPageDispatch.beginPwdFunctionActivity(this, info == null ? "" : info.phone, REQ_PWD));
        Views.find(rootView, R.id.ll_wechat).setOnClickListener(v -> {
            // The same row unbinds when an account is bound and starts WeChat auth when none is.
            if (wechat != null) {
                appointer.user_unbindThree(wechat.threeAccountId);
            } else {
                UmengSocialUtil.getPlatformInfo(getBaseActivity(), SHARE_MEDIA.WEIXIN, authListener);
            }
        });
        // The click fires after the switch has toggled, so the new state is sent: on is "1", off
        // is "2". setChecked in updateUserInfo does not fire this listener, so a refresh does not
        // send another edit.
        sw_push.setOnClickListener(v -> edit("isOpenPush", sw_push.isChecked() ? "1" : "2"));
        // Only after the server confirms logout is the local cache cleared, the logout event sent
        // and the page closed.
        Views.find(rootView, R.id.btn_logout).setOnClickListener(v -> appointer.loginOut(param -> {
            AccountUtil.getInstance().clearUserCache();
            EventBusDispatch.sendLoginOff();
            getBaseActivity().finish();
        }));
    }

    @Override
    public void loadData() {
        // Shows the stored info at once, then asks the server for a fresh copy.
        updateUserInfo(getUserInfo());
        appointer.user_getUserInfo();
    }

    /**
     * Saves one changed field; the request always carries all four, the others as they stand.
     */
    private void edit(String field, String value) {
        if (info == null) {
            return;
        }
        UserEditReq req = new UserEditReq();
        // For example, edit("gender", "2") with gender 1 and isOpenPush 1 sends gender "2" and
        // isOpenPush "1", with the avatar and nickname unchanged.
        req.avatar = "avatar".equals(field) ? value : info.avatar;
        req.nickname = "nickname".equals(field) ? value : info.nickname;
        req.gender = "gender".equals(field) ? value : "" + info.gender;
        req.isOpenPush = "isOpenPush".equals(field) ? value : "" + info.isOpenPush;
        // The screen is not changed locally; after a save it is filled from a fresh server copy.
        appointer.user_editUserInfo(req, param -> appointer.user_getUserInfo());
    }

    public void updateUserInfo(UserInfoVo info) {
        // A null value leaves the screen and the cached info as they are.
        if (info == null) {
            return;
        }
        this.info = info;
        // Saves each shown copy to AccountUtil too, so other pages see the same info.
        AccountUtil.getInstance().setUserInfo(info);
        ImageDisplayUtil.displayAvatarFormUrl(info.avatar, cimg_head);
        tv_name.setText(info.nickname);
        // 1 is shown as male, 2 as female, and any other value as unset.
        tv_gender.setText(info.gender == 1 ? "男" : info.gender == 2 ? "女" : "未设置");
        tv_phone.setText(info.phone);
        sw_push.setChecked(info.isOpenPush == 1);
        // Reset on each update so that an unbind clears the row. If several accounts have type 1,
        // the last one in the list wins.
        wechat = null;
        if (info.threeAccountList != null) {
            for (ThreeAccountVo account : info.threeAccountList) {
                if (account.type == 1) {
                    wechat = account;
                }
            }
        }
        tv_wechat.setText(wechat == null ? "未绑定" : "已绑定");
    }

    public void respBindThree() {
        // The server's copy of the bound accounts is fetched again so the WeChat row updates.
        appointer.user_getUserInfo();
    }

    public void respUnbindThree() {
        appointer.user_getUserInfo();
    }

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> map) {
            // Binds with the same profile keys and type 1 that the login page uses.
            appointer.user_bindThreeAccount(map.get("uid"), map.get("openid"), map.get("name"), map.get("iconurl"), 1);
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable t) {
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            showToast("授权已取消");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pages, and pages that return no data, change nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_NAME) {
            // The name page returns only the new name, which is saved here. The other pages save
            // their own changes, so this page just refetches.
            edit("nickname", data.getStringExtra("key_name"));
        } else {
            appointer.user_getUserInfo();
        }
    }
}
