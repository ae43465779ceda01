package com.telvivo.base.lib.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment whose subclasses set it as their dialog's show listener. Show, click and dismiss
 * events go to the listeners set here, read when the event fires. A click does not dismiss.
 */
public class BaseDialog extends DialogFragment implements DialogInterface.OnShowListener {
    private OnShowListener mOnShowListener;
    private OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;

    public interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog, View v, int which);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow(dialog);
        }
    }

    /**
     * Sends clicks on these views of the showing dialog to the click listener, with the id's
     * index as which.
     */
    protected void registerClickEvent(int... ids) {
        Dialog dialog = getDialog();
        for (int i = 0; i < ids.length; i++) {
            View view = dialog.findViewById(ids[i]);
            if (view == null) {
                continue;
            }
            final int which = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(getDialog(), v, which);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
