/*
 * Screen for entering a new phone number and a verification code. The code button checks the phone
 * locally and then passes the phone and the button itself to the appointer's
 * app_sendVerificationCode. The submit button checks both fields and calls user_changePhone.
 * respChangePhone sends the number back to the calling activity and closes it. The fragment
 * forwards its onDestroy to the appointer, which it creates at construction.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

public class PhoneFunctionFragment extends ParkBaseFragment {

    private EditText et_phone, et_verification;
    private Button btn_login, btn_verification;

    /**
     * Created during field initialisation with this fragment as its view, so it already exists
     * when initView attaches the button listeners that call it.
     */
    private PhoneFunctionAppointer appointer = new PhoneFunctionAppointer(this);


    public static PhoneFunctionFragment newInstance() {
        PhoneFunctionFragment fragment = new PhoneFunctionFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded so the appointer's own teardown runs when the fragment is destroyed.
        appointer.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获得Views
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout
                .fragment_phone_function, container, false);
        // The inflated layout is passed to the base class in place of the original container, and
        // the base class's result is the view that gets returned.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        et_phone = (EditText) rootView.findViewById(R.id.et_phone);
        et_verification = (EditText) rootView.findViewById(R.id.et_verification);

        btn_verification = Views.find(rootView, R.id.btn_verification);
        btn_verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone is checked, so a code can be requested while the code field is
                // still empty.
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
                String pwd = et_verification.getText().toString();
                boolean b = loginCheckParams(phone, pwd);
                if (b) {
                    appointer.user_changePhone(phone, pwd);
                }
            }
        });


    }

    @Override
    public void loadData() {

    }

    private String getProtocolItem(int resId) {
        return "\"" + "<font color=#00A3E0>" + getString(resId) + "</font>\"";
    }


    /**
     * Checks the phone first, so when both fields are bad only the phone message appears. The code
     * only has to be non-empty.
     */
    private boolean loginCheckParams(String phone, String pwd) {
        boolean b = loginCheckPhone(phone);
        if (!b) {
            return false;
        }

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入验证码", Toast.LENGTH_LONG);
            et_verification.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Rejects empty input, then anything that is not exactly 11 characters long: a 10-character
     * entry fails the second test, while any 11 characters, letters included, pass. Each failure
     * shows a long toast and moves focus back to the phone field.
     */
    private boolean loginCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空", Toast.LENGTH_LONG);
            et_phone.requestFocus();
            return false;
        }

        if (phone.length() != 11) {
            getBaseActivity().showToast("请输入正确的手机号!", Toast.LENGTH_LONG);
            et_phone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends the number back under the "phone" extra with RESULT_OK and finishes the host activity,
     * so the caller reads it in its activity-result handling.
     */
    public void respChangePhone(String phone) {
        Intent intent = new Intent();
        intent.putExtra("phone", phone);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

}
