/*
 * Runs the login page. The user enters a phone number, then either an SMS code or a password; the
 * byPassword flag, set by the mode radio group, decides which field login() reads. Input is
 * checked here, and the requests go to LoginAppointer, which answers through the public resp*
 * methods. WeChat sign-in goes through the Umeng auth listener to a third-party login; an account
 * with no token is sent to the bind page, and that page returns a token through onActivityResult.
 * Every path that succeeds fetches the user info and ends in respLoginSuccess, which stores the
 * account, sends the login event and closes the activity.
 */
package com.telvivo.jinxin.park.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.debug.AppDebugUtils;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.resp.LoginThirdVo;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.umeng.UmengSocialUtil;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录：手机号加验证码，或手机号加密码，或微信登录（新账号先绑定手机号）
 */
public class LoginFragment extends ParkBaseFragment {

    /**
     * Request codes that tell onActivityResult which page returned; REQ_FORGET is the
     * forget-password page and REQ_BIND is the phone-binding page.
     */
    private static final int REQ_FORGET = 101;
    private static final int REQ_BIND = 102;

    /**
     * The appointer holds this fragment as its view and is told in onDestroy when the fragment is
     * gone.
     */
    private LoginAppointer appointer = new LoginAppointer(this);
    private EditText et_phone;
    private EditText et_verification;
    private EditText et_pwd;
    private Button btn_verification;
    private CheckBox ckb;
    /**
     * Starts false, so a new page logs in by code until the user picks password mode; only
     * setByPassword changes it.
     */
    private boolean byPassword;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_login, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_phone = Views.find(rootView, R.id.et_phone);
        et_verification = Views.find(rootView, R.id.et_verification);
        et_pwd = Views.find(rootView, R.id.et_pwd);
        btn_verification = Views.find(rootView, R.id.btn_verification);
        ckb = Views.find(rootView, R.id.ckb);
        RadioGroup rg_mode = Views.find(rootView, R.id.rg_mode);
        // Only the password radio button turns on password mode; any other checked id means code
        // mode.
        rg_mode.setOnCheckedChangeListener((group, checkedId) -> setByPassword(checkedId == R.id.rb_pwd));
        btn_verification.setOnClickListener(v -> {
            String phone = et_phone.getText().toString();
            // checkPhone also saves the number as the account, so just asking for a code remembers
            // the number for next time.
            if (checkPhone(phone)) {
                appointer.app_sendVerificationCode(phone, btn_verification);
            }
        });
        Views.find(rootView, R.id.btn_login).setOnClickListener(v -> login());
        // The forget-password page opens with the number typed so far, and its result comes back
        // under REQ_FORGET.
        Views.find(rootView, R.id.tv_forget).setOnClickListener(v ->
                AppPageDispatch.beginForgetPwd(this, et_phone.getText().toString(), REQ_FORGET));
        Views.find(rootView, R.id.tv_user_protocol).setOnClickListener(v -> AppPageDispatch.beginProtocolUser(getBaseActivity()));
        Views.find(rootView, R.id.tv_privacy_protocol).setOnClickListener(v -> AppPageDispatch.beginProtocolPrivacy(getBaseActivity()));
        Views.find(rootView, R.id.tv_wechat).setOnClickListener(v -> {
            // WeChat sign-in needs the agreement box ticked but no phone number.
            if (checkAgree()) {
                UmengSocialUtil.getPlatformInfo(getBaseActivity(), SHARE_MEDIA.WEIXIN, authListener);
            }
        });
    }

    @Override
    public void loadData() {
        // Fills in the account last saved by checkPhone, so a returning user need not type the
        // number again.
        String account = AccountUtil.getInstance().getAccount();
        if (!TextUtils.isEmpty(account)) {
            et_phone.setText(account);
        }
    }

    /**
     * Keeps the flag and the visible fields in step: password mode hides both the code field and
     * its send button.
     */
    private void setByPassword(boolean password) {
        byPassword = password;
        et_pwd.setVisibility(password ? View.VISIBLE : View.GONE);
        et_verification.setVisibility(password ? View.GONE : View.VISIBLE);
        btn_verification.setVisibility(password ? View.GONE : View.VISIBLE);
    }

    private void login() {
        String phone = et_phone.getText().toString();
        // The phone is checked first, and the || stops there, so an empty number shows only the
        // phone toast and never the agreement toast.
        if (!checkPhone(phone) || !checkAgree()) {
            return;
        }
        if (byPassword) {
            String pwd = et_pwd.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码", Toast.LENGTH_LONG);
                return;
            }
            appointer.app_loginByPassword(phone, pwd);
        } else {
            String code = et_verification.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码", Toast.LENGTH_LONG);
                return;
            }
            appointer.app_loginByCode(phone, code);
        }
    }

    /**
     * Any non-empty text passes, with no format check, and the number is saved as the account at
     * once, before any request is made.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空", Toast.LENGTH_LONG);
            et_phone.requestFocus();
            return false;
        }
        AccountUtil.getInstance().setAccount(phone);
        return true;
    }

    private boolean checkAgree() {
        if (!ckb.isChecked()) {
            showToast("请先阅读并同意用户协议和隐私政策", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * The WeChat profile map supplies the uid, openid, name and iconurl keys that the third-party
     * login sends.
     */
    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> map) {
            // 1 微信
            appointer.app_thirdLogin(map.get("uid"), map.get("openid"), map.get("name"), map.get("iconurl"), 1);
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

    /**
     * A token means the account is ready; without one it has no phone yet and must bind one.
     */
    public void respThirdLoginSuccess(LoginThirdVo vo) {
        if (TextUtils.isEmpty(vo.token)) {
            AppPageDispatch.beginLoginThridBind(this, vo, REQ_BIND);
        } else {
            appointer.user_getUserInfo(vo.token);
        }
    }

    /**
     * A null result is dropped with no message; otherwise the new token is used to fetch the user
     * info.
     */
    public void respLoginCode(LoginTokenVo vo) {
        if (vo != null) {
            appointer.user_getUserInfo(vo.token);
        }
    }

    public void respLoginSuccess(String token, UserInfoVo info) {
        // Token and user info are stored before the login event is sent, and the page closes last.
        AccountUtil.getInstance().setToken(token);
        AccountUtil.getInstance().setUserInfo(info);
        AppDebugUtils.addNewToken(token, info);
        EventBusDispatch.sendLoginOn();
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no data, are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_BIND) {
            // The bind page returns the account's token, which is then handled like any other
            // login token.
            appointer.user_getUserInfo(data.getStringExtra("token"));
        } else if (requestCode == REQ_FORGET) {
            // The forget-password page returns the phone and the new password. Checking rb_pwd
            // fires the mode listener, which shows the password field, so the user can tap login
            // straight away.
            et_phone.setText(data.getStringExtra("phone"));
            et_pwd.setText(data.getStringExtra("pwd"));
            ((RadioGroup) Views.find(getView(), R.id.rg_mode)).check(R.id.rb_pwd);
        }
    }
}
