/*
 * Bottom popup for typing a comment and handing it to an OnCommentEditListener, either from the
 * keyboard action key or from the submit button. Views are looked up and listeners attached in
 * onShow, not onCreate, so et_comment stays null until the popup has been shown once, and
 * setEditHint depends on it. A successful send sets isSend, calls the listener and dismisses.
 * Callers can check isSend afterwards to tell a send from a plain dismissal.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 类描述：评论弹框
 */
public class CommentEditBottomPop extends BottomPopupView {

    private EditText et_comment;
    private OnCommentEditListener onListener;
    /**
     * Set to true after a non-empty comment is sent and never reset here, so it stays true if the
     * same instance is shown again.
     */
    private boolean isSend;
    private TextView tv_submit;
    private String mHint;

    public CommentEditBottomPop(Context context, String hint, OnCommentEditListener onListener) {
        super(context);
        this.onListener = onListener;
        this.mHint = hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();


    }

    /**
     * Runs on every showing, so these lookups and listener assignments repeat each time the popup
     * appears.
     */
    protected void onShow() {
        super.onShow();
        et_comment = findViewById(R.id.et_comment);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", "" + actionId);
                // IME_ACTION_UNSPECIFIED is 0, the same id a hardware Enter press reports, so that
                // key sends too.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    //编辑框回车事件处理
                    String comment = et_comment.getText().toString();
                    // Empty text returns false, so the key press is not consumed and the popup
                    // stays open; no toast is shown on this path.
                    if (TextUtils.isEmpty(comment)) return false;
                    isSend = true;
                    if (onListener != null) {
                        onListener.onComment(comment);
                    }
                    dismiss();
                    return true;
                }
                return false;

            }
        });
        // Must come after et_comment is assigned above, since setEditHint dereferences it.
        setEditHint(mHint);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = getComment();
                // The button path warns with a toast on empty input instead of silently ignoring
                // it.
                if (TextUtils.isEmpty(comment)) {
                    Msgs.shortToast(getContext(), "请输入提醒内容");
                    return;
                }
                isSend = true;
                if (onListener != null) {
                    onListener.onComment(comment);
                }
                dismiss();
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_comment_edit_bottom;
    }

    /**
     * True once a comment has been sent from this instance.
     */
    public boolean isSend() {
        return isSend;
    }

    public interface OnCommentEditListener {
        void onComment(String comment);
    }

    public String getComment() {
        // Looks the EditText up afresh instead of using the field, so it does not depend on onShow
        // having run; it still needs the popup content to exist.
        EditText et_comment = findViewById(R.id.et_comment);
        return et_comment.getText().toString();

    }

    public void setEditHint(String str) {
        // A null or empty hint falls back to the default "说点什么吧...".
        if (TextUtils.isEmpty(str)) {
            et_comment.setHint("说点什么吧...");
        } else {
            et_comment.setHint(str);
        }

    }
}
