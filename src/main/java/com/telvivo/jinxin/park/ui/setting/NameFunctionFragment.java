/*
 * Lets the user edit their nickname. The field is filled from the "key_name" extra of the
 * launching intent. Save rejects a blank name; otherwise it returns the trimmed name as the
 * activity result and closes the page.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;

/**
 * 修改昵称：returns the new name as the "key_name" extra; the caller saves it.
 */
public class NameFunctionFragment extends ParkBaseFragment {

    private EditText et_name;

    public static NameFunctionFragment newInstance() {
        return new NameFunctionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_name_function, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_name = Views.find(rootView, R.id.et_name);
        Views.find(rootView, R.id.btn_save).setOnClickListener(v -> {
            // Trimmed first, so a name of only spaces counts as empty and is rejected.
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入昵称");
                return;
            }
            // The result is set before finish() so the caller receives it.
            getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("key_name", name));
            getBaseActivity().finish();
        });
    }

    @Override
    public void loadData() {
        // A missing extra gives null, which a TextView shows as empty text.
        et_name.setText(getBaseActivity().getIntent().getStringExtra("key_name"));
    }
}
