/*
 * Builds a non-cancelable AlertDialog asking the user to accept the terms, with two bracketed
 * titles in its message turned into tappable links that open the user-agreement and privacy pages.
 * showDialog inflates the layout, fills the message through setProtocolTxt, wires both buttons to
 * the OnProtocolListener and stores the shown dialog in the static mAlertDialog, which the button
 * handlers later dismiss.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;

public class ProtocolAgreeDialog {
    /**
     * Holds only the most recently shown dialog. If showDialog runs twice, the buttons of either
     * dialog dismiss the newer one.
     */
    public static AlertDialog mAlertDialog;



    public static void showDialog(final Context context, final OnProtocolListener mOnClickListener ) {
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Because the dialog is not cancelable, back presses and outside taps leave it open, so
        // only the two buttons close it.
        builder.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_alert_protocol_agree, null, false);

        builder.setView(layout);

        TextView textView = (TextView) layout.findViewById(R.id.tv_protocol);
        setProtocolTxt(context,textView)  ;

        Button cancelBtn = (Button) layout.findViewById(R.id.cancel_btn);
        Button okBtn = (Button) layout.findViewById(R.id.ok_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each button reports to the listener first and then dismisses. A null listener
                // just closes the dialog.
                if (mOnClickListener != null) {
                    mOnClickListener.onExit();
                }

                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onAgree();
                }

                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }
            }
        });

        mAlertDialog = builder.show();

    }



    public static void setProtocolTxt(Context mContext, TextView textView) {

        String protocolTxt = "APP需要您同意《用户协议》和《隐私政策》并联网方可使用。";
        SpannableString spanProtocol = new SpannableString(protocolTxt);
        // Span offsets are hard-coded character indexes into protocolTxt. 8..14 covers the first
        // bracketed title including its brackets (indexes 8 to 13, since the end is exclusive),
        // and 15..21 covers the second, so any edit to the text means recomputing them.
        spanProtocol.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolUser(mContext);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2196F3"));
                ds.setUnderlineText(false);
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanProtocol.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolPrivacy(mContext);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2196F3"));
                ds.setUnderlineText(false);
            }
        }, 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanProtocol.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 8, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spanProtocol.setSpan(new ForegroundColorSpan(Color.parseColor("#2196F3")), 15, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spanProtocol);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public interface OnProtocolListener  {
        void onAgree();
        void onExit();
    }
}
