/*
 * Runs the forgot-password screen: it collects a phone number, verification code and new password,
 * checks them locally, and hands the network work to a ForgetPwdAppointer bound to this fragment.
 * The verification-code button and the submit button each read the fields when clicked, validate
 * them, and only then call the appointer. The phone field can be filled in advance from the host
 * activity's intent. After a successful reset, respForgetPwd returns the phone and new password to
 * the caller as the activity result.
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

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.LoginTokenVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.AccountUtil;

/**
 * 忘记密码
 */

public class ForgetPwdFragment extends ParkBaseFragment {
    /**
     * These view references are set in initView; tv_protocol and ckb are looked up but get no
     * listener in this class.
     */
    private EditText et_phone;
    private EditText et_verification;
    private Button btn_verification;
    private EditText et_pwd;
    private TextView tv_protocol;
    private Button btn_login;
    private CheckBox ckb;
    private CheckBox ckb_eye;

    /**
     * Built together with the fragment, with the fragment as its view, so click handlers can use
     * it as soon as initView has run.
     */
    private ForgetPwdAppointer appointer = new ForgetPwdAppointer(this);

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passes the end of the fragment's life on to the appointer, after the base class has done
        // its own teardown.
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, then passed as the container argument to
        // the base class, whose return value becomes the fragment's view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_forget_pwd, container, false);

        return super.onCreateView(inflater, rootView, savedInstanceState);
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
        // Requesting a code needs only a nonempty phone. The button itself is handed to the
        // appointer so it can change the button's state.
        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString();
                if (loginCheckPhone(phone)) {
                    appointer.app_sendVerificationCode(phone, btn_verification);
                }
            }
        });
        btn_login = (Button) rootView.findViewById(R.id.btn_login);
        // All three fields are read when the button is clicked. The reset request goes out only if
        // every check in loginCheckParams passes.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString();
                String pwd = et_pwd.getText().toString();
                String verificationCode = et_verification.getText().toString();

                if (loginCheckParams(phone, pwd, verificationCode)) {
                    appointer.app_forgetPassword(phone, pwd, verificationCode);
                }
            }
        });
        ckb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text and unchecked masks it.
                if (b) {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the display mode changes, so
                // typing continues where the text ends.
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }
        });
    }

    @Override
    public void loadData() {
        // Reads the optional "phone" extra from the host activity; null or empty leaves the field
        // as the layout defines it.
        String phone = getBaseActivity().getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
    }

    private String getProtocolItem(int id) {
        // Returns the string resource wrapped in literal double quotes around an HTML font tag
        // with a fixed blue color, for use with an HTML-aware text setter.
        return "\"<font color=#00A3E0>" + getString(id) + "</font>\"";
    }

    /**
     * Stops at the first failure, which shows a toast and focuses the offending field. The order
     * is phone, empty password, length under 8, letter-and-digit rule, then empty code. For
     * example, password "abc12" passes the empty check but fails at length 5 before the character
     * rule runs.
     */
    private boolean loginCheckParams(String phone, String pwd, String verification) {
        if (!loginCheckPhone(phone)) {
            return false;
        }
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
        // Any nonempty phone is stored in the AccountUtil singleton as soon as it passes, even if
        // the request later fails. Both buttons go through here, so a code request updates it as
        // well.
        AccountUtil.getInstance().setAccount(phone);
        return true;
    }

    /**
     * A null result is ignored. Otherwise, the phone and new password are read from the fields
     * when the response arrives and handed to the host activity. They go back as RESULT_OK extras
     * under "phone" and "pwd", and the page closes.
     */
    public void respForgetPwd(LoginTokenVo result) {
        if (result == null) {
            return;
        }
        String phone = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
