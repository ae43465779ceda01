/*
 * Bottom popup with one text field: the confirm view hands its text to onOkBtnClick and closes,
 * while the close view just dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.BottomPopupView;

public class RemarkInputPopup extends BottomPopupView {

    private onOkBtnClick click;
    private EditText tv_text;

    public RemarkInputPopup(Context context, onOkBtnClick click) {
        super(context);
        this.click = click;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // tv_text is looked up here, so it stays null until the popup is built.
        tv_text = (EditText)findViewById(R.id.tv_text);

        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Views.find(this, R.id.ll_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed with no emptiness check, so an empty string can
                // reach the callback. The popup closes even when no callback was given.
                if (click!=null) {
                    click.onClick(tv_text.getText().toString());
                }

                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_input_remark;
    }

    public interface onOkBtnClick {
        void onClick(String string);
    }
}
