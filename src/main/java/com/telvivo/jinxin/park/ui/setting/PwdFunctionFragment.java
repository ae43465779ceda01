/*
 * Password-reset form with a phone field, a new password field with a show/hide toggle, and a
 * verification code field. The code button hands the phone and itself to the appointer, which
 * sends the code and runs the countdown on that button. The submit button checks the inputs and
 * asks the appointer to reset the password. After that, respChangePhone returns the phone to the
 * calling activity and finishes it. loadData fills the phone in beforehand from the activity's
 * key_phone extra.
 */
package com.telvivo.jinxin.park.ui.setting;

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
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

public class PwdFunctionFragment extends ParkBaseFragment {

    private EditText et_phone, et_pwd, et_verification;
    private Button btn_login, btn_verification;
    private TextView tv_protocol;
    private CheckBox ckb, ckb_eye;

    /**
     * Built with this fragment as its view during field initialisation, so it is ready before
     * initView attaches listeners that call it.
     */
    private PwdFunctionAppointer appointer = new PwdFunctionAppointer(this);


    public static PwdFunctionFragment newInstance() {
        PwdFunctionFragment fragment = new PwdFunctionFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the appointer cancel any running countdown timer along with the fragment.
        appointer.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获得Views
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_pwd_function, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);
        et_verification = (EditText) rootView.findViewById(R.id.et_verification);
        btn_verification = Views.find(rootView, R.id.btn_verification);
        tv_protocol = Views.find(rootView, R.id.tv_protocol);
        ckb = Views.find(rootView, R.id.ckb);
        ckb_eye = Views.find(rootView, R.id.ckb_eye);


        {
            btn_verification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = et_phone.getText().toString();


                    boolean b = loginCheckPhone(phone);
                    if (b) {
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
                    String verificationCode = et_verification.getText().toString();


                    // The inputs are checked in a fixed order. On the first failure the form is
                    // left as it is, with focus on the field that failed.
                    boolean b = loginCheckParams(phone, pwd, verificationCode);
                    if (b) {
                        appointer.app_forgetPassword(phone, pwd, verificationCode);
                    }
                }
            });

            // Checked shows the password as plain text; unchecked masks it again.
            ckb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Puts the cursor back at the end of the text after the display mode changes.
                    et_pwd.setSelection(et_pwd.getText().toString().length());
                }
            });
        }
    }

    @Override
    public void loadData() {
        // Fills the phone in from the host activity's intent. A missing or empty key_phone extra
        // leaves the field untouched.
        String phone = getBaseActivity().getIntent().getStringExtra("key_phone");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
    }

    private String getProtocolItem(int resId) {
        return "\"" + "<font color=#00A3E0>" + getString(resId) + "</font>\"";
    }


    /**
     * Checks in this order: phone, password not empty, password at least 8 characters,
     * F.isPassContainAll, code not empty. The first failure shows a toast and focuses its field.
     * For example, "abc1234" stops at the length check because it has 7 characters.
     */
    private boolean loginCheckParams(String phone, String pwd, String code) {
        boolean b = loginCheckPhone(phone);
        if (!b) {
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

        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码", Toast.LENGTH_LONG);
            et_verification.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Accepts every value, empty included, so the phone step in loginCheckParams never rejects.
     */
    private boolean loginCheckPhone(String phone) {
        return true;
    }

    /**
     * Ends the reset flow: the phone goes back under the "phone" extra with RESULT_OK, and the
     * host activity finishes.
     */
    public void respChangePhone(String phone) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

}
