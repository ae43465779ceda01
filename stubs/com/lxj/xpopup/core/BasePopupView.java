// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: written for this app from its callers.
// A popup is a FrameLayout laid over the host Activity's content (android.R.id.content), with an
// optional dim background; its own layout (getImplLayoutId) is inflated into it in onCreate().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.impl.PartShadowPopupView;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7f000000;

    /** The Builder's options; set by XPopup.Builder.asCustom. */
    public PopupInfo popupInfo;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // A tap that reaches the popup itself fell outside its content.
        setOnClickListener(v -> {
            if (info().dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /** Runs once, on the first show. Subclasses call super first: it inflates the layout. */
    protected void onCreate() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
    }

    /** Runs on every show, after the popup is attached. */
    protected void onShow() {
    }

    /** Runs on every dismiss, after the popup is removed. */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        ViewGroup host = findActivity(getContext()).findViewById(android.R.id.content);
        if (!created) {
            created = true;
            onCreate();
        }
        PopupInfo info = info();
        setBackgroundColor(info.hasShadowBg ? SHADOW_COLOR : 0);
        int contentGravity = this instanceof BottomPopupView ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                : this instanceof PartShadowPopupView ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (this instanceof PartShadowPopupView && info.atView != null) {
            int[] anchor = new int[2];
            int[] origin = new int[2];
            info.atView.getLocationInWindow(anchor);
            host.getLocationInWindow(origin);
            int top = anchor[1] - origin[1];
            int bottom = top + info.atView.getHeight();
            if (top + bottom > host.getHeight()) {
                // The anchor sits in the lower half (a bottom bar): open upwards, above it.
                lp.height = Math.max(0, top - info.offsetY);
                contentGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else {
                lp.topMargin = bottom + info.offsetY;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams clp = (LayoutParams) child.getLayoutParams();
            if (clp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                clp.gravity = contentGravity;
            }
            // The content takes its own taps, so they do not count as outside.
            child.setClickable(true);
        }
        if (this instanceof PartShadowPopupView) {
            // Another filter's popup under the same bar closes first, as a tap outside it would.
            for (int i = host.getChildCount() - 1; i >= 0; i--) {
                if (host.getChildAt(i) instanceof PartShadowPopupView) {
                    ((BasePopupView) host.getChildAt(i)).dismiss();
                }
            }
        }
        host.addView(this, lp);
        // Focused, so that the back key reaches the popup and closes it.
        setFocusableInTouchMode(true);
        requestFocus();
        onShow();
        if (info.autoOpenSoftInput) {
            final EditText edit = firstEditText(this);
            if (edit != null) {
                edit.requestFocus();
                edit.post(() -> inputMethodManager().showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT));
            }
        }
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        parent.removeView(this);
        onDismiss();
        if (info().xPopupCallback != null) {
            info().xPopupCallback.onDismiss(this);
        }
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("A popup needs an Activity context");
    }
}
