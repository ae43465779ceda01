/*
 * Runs as a separate activity that edits a goods quantity and hands it back through the static
 * GoodNumDialogListener instead of an activity result. It fills the field from the "key_id" extra,
 * which defaults to 1, and keeps an optional BaseModel from "KEY_BEAN" to return with the number.
 * On confirm it reports a positive number and finishes.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;

import java.io.Serializable;

public class DialogGoodsNumActivity extends AppCompatActivity {
    private EditText et_idnum;
    private Button ok_btn;
    private int mNum;
    private BaseModel mBaseModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getIntent().getIntExtra("key_id", 1);

        Serializable serializable = getIntent().getSerializableExtra("KEY_BEAN");
        if(serializable != null){
            mBaseModel = (BaseModel) serializable;
        }

        // These window flags let the activity show over the lock screen, turn the display on and
        // keep it on while open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.store_dialog_alert_goods_num);
        // A touch outside the window finishes the activity without reporting a number.
        this.setFinishOnTouchOutside(true);
        et_idnum = Views.find(this, R.id.et_idnum);
        et_idnum.setText(mNum + "");

        ok_btn = Views.find(this, R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGoodsNum();
            }
        });
    }

    /**
     * Empty text, non-numeric text and values outside int range all become 0. Zero or below shows
     * a toast and keeps the activity open: "12" reports 12, while "-3" and "abc" are rejected.
     */
    public void setGoodsNum() {
        String idnum = et_idnum.getText().toString();
        int num = 0;
        if (!TextUtils.isEmpty(idnum)) {
            try {
                num = Integer.parseInt(idnum);
            } catch (NumberFormatException e) {
                num = 0;
            }
        }
        if(num <= 0){
            Toast.makeText(this,"数量不能小于0",Toast.LENGTH_SHORT).show();
            return ;
        }
        if (listener != null) {
            listener.setGoodNum(num,mBaseModel);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                bundle.getInt("key_id", 1);
            }
        }
    }


    public interface GoodNumDialogListener {
        void setGoodNum(int num,BaseModel baseModel);
    }

    /**
     * Static, so the caller sets it before starting the activity and it stays set for later
     * instances. The BaseModel passed with the number is null when no bean was supplied.
     */
    public static GoodNumDialogListener listener;
}
