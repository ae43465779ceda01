/*
 * Lets a user who signed in through a third-party account bind a phone number, using the
 * LoginThirdVo passed in the launching intent under "KEY_BEAN". Input is checked locally before
 * BindThirdAppointer is asked to send a verification code or the bind request, and the appointer
 * calls back into respThirdBind with the token. On success the phone and token go back to the
 * calling activity as RESULT_OK and the activity finishes. An optional "phone" extra pre-fills the
 * phone field, and a checkbox toggles password visibility.
 */
package com.telvivo.jinxin.park.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.LoginThirdVo;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.Serializable;

public class BindThirdFragment extends ParkBaseFragment {

    private CheckBox ckb;
    private TextView tv_protocol;
    private EditText et_phone, et_pwd, et_verification;
    private Button btn_verification, btn_login;
    private CheckBox ckb_eye;

    /**
     * Created with the fragment and bound to it; onDestroy forwards to it so its countdown is
     * cancelled.
     */
    private BindThirdAppointer appointer = new BindThirdAppointer(this);
    /**
     * Stays null when the intent has no "KEY_BEAN" extra; the bind request reads its fields, so
     * that extra is needed before the login button is used.
     */
    private LoginThirdVo mLoginThirdVo;

    public BindThirdFragment() {
    }

    public static BindThirdFragment newInstance() {
        return new BindThirdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra comes from the hosting activity's intent, not fragment arguments, and is cast
        // without a type check, so it must be a LoginThirdVo.
        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mLoginThirdVo = (LoginThirdVo) bean;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bind_third, parent, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);
        et_verification = (EditText) rootView.findViewById(R.id.et_verification);
        btn_verification = (Button) Views.find(rootView, R.id.btn_verification);
        tv_protocol = (TextView) Views.find(rootView, R.id.tv_protocol);
        ckb = (CheckBox) Views.find(rootView, R.id.ckb);
        ckb_eye = (CheckBox) Views.find(rootView, R.id.ckb_eye);
        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                if (loginCheckPhone(phone)) {
                    appointer.app_sendVerificationCode(phone, btn_verification);
                }
            }
        });
        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                String pwd = et_pwd.getText().toString();
                String verification = et_verification.getText().toString();
                if (loginCheckParams(phone, pwd, verification)) {
                    appointer.app_thirdLoginBindPhone(mLoginThirdVo, phone, pwd, verification);
                }
            }
        });
        // Checked shows the password as plain text and unchecked masks it; afterwards the cursor
        // is put back at the end of the text.
        ckb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // eyeCheck
                if (isChecked) {
                    // 显示
                    // 设置为可见 文本
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 光标 重置位置
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }
        });
    }

    @Override
    public void loadData() {
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginProtocolUser(getBaseActivity());
            }
        });
        // Only a non-empty "phone" extra fills the field, so an absent or empty one leaves it
        // untouched.
        String phone = getBaseActivity().getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
    }

    /**
     * Wraps a string resource in quote marks and a coloured font tag, e.g. text X becomes a quoted
     * <font color=#00A3E0>X</font>.
     */
    private String getProtocolItem(int res) {
        StringBuilder builder = new StringBuilder();
        builder.append("\"");
        builder.append("<font color=#00A3E0>");
        builder.append(getString(res));
        builder.append("</font>" + "\"");
        return builder.toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a long toast:
     * agreement box, phone, non-empty password, at least 8 characters, F.isPassContainAll, then
     * non-empty code. For example "abc12" passes the empty check but fails on length 5.
     */
    private boolean loginCheckParams(String phone, String pwd, String verification) {
        // This failure moves no focus; each field failure below focuses its own field.
        if (!ckb.isChecked()) {
            showToast("请先同意并阅读隐私政策", Toast.LENGTH_LONG);
            return false;
        }
        if (!loginCheckPhone(phone)) return false;
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码", Toast.LENGTH_LONG);
            et_pwd.requestFocus();
            return false;
        }
        if (pwd.length() < 8) {
            showToast("密码长度不能小于8位", Toast.LENGTH_LONG);
            et_pwd.requestFocus();
            return false;
        }
        if (!F.isPassContainAll(pwd)) {
            showToast("密码必须包含字母和数字", Toast.LENGTH_LONG);
            et_pwd.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(verification)) {
            showToast("请输入验证码", Toast.LENGTH_LONG);
            et_verification.requestFocus();
            return false;
        }
        return true;
    }

    private boolean loginCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空", Toast.LENGTH_LONG);
            et_phone.requestFocus();
            return false;
        }
        // A non-empty phone is stored in AccountUtil as a side effect on both the send-code and
        // the bind path, whatever the later request returns.
        AccountUtil.getInstance().setAccount(phone);
        return true;
    }

    public void respThirdBind(LoginTokenVo loginTokenVo) {
        // A null result returns with the screen left open; the appointer has already dismissed the
        // progress indicator.
        if (loginTokenVo == null) return;
        // The phone is read from the field now, so it is the field's current text.
        String phone = et_phone.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("token", loginTokenVo.token);
        // The result is set before finish so the caller receives the phone and token.
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        ToastUtils.s(getBaseActivity(), "手机号绑定成功！");
        getBaseActivity().finish();
    }

}
