/*
 * Centered popup that shows a text passed in at construction and closes from its close button.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

public class AfficheNoticePopup extends CenterPopupView {
    TextView tv_content;
    String mData;

    public AfficheNoticePopup(Context context, String data) {
        super(context);
        mData = data;
    }

    protected void onCreate() {
        super.onCreate();

        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_content = Views.find(this, R.id.tv_content);
        // With null text, tv_content keeps whatever the layout gives it. The close button is wired
        // before this return, so it works either way.
        if (mData == null) return;
        tv_content.setText(mData);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_affiche_notice_pop;
    }

}
