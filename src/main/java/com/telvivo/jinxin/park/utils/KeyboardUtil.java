/*
 * Drives a custom keyboard inside the activity, found as the view keyboard_view, that types into
 * one EditText at a time. It switches between a province abbreviation layout and a
 * numbers-or-letters layout. The constructor needs that view to exist already in the activity's
 * content. setEdit must be called before any key press, because onKey writes to mEdit.
 * showKeyboard and hideKeyboard toggle the view's visibility, and hideSoftInputMethod hides the
 * system input method for a given field.
 */
package com.telvivo.jinxin.park.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telvivo.jinxin.park.R;

/**
 * 键盘 辅助帮助类
 */
public class KeyboardUtil {

    private Activity mActivity;
    private KeyboardView mKeyboardView;
    private Keyboard provinceKeyboard;
    private Keyboard numberKeyboard;
    private EditText mEdit;
    /**
     * A value of 1 makes each key press replace the whole text. Any other value appends, and no
     * length limit is enforced here.
     */
    private int maxInputLength;

    public KeyboardUtil(Activity activity) {
        mActivity = activity;

        //键盘
        provinceKeyboard = new Keyboard(activity, R.xml.province_abbreviation);
        numberKeyboard = new Keyboard(activity, R.xml.number_or_letters);
        // findViewById returns null if the layout lacks keyboard_view, and the next line would
        // then throw.
        mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        // Starts on the province layout until showKeyboard picks one.
        mKeyboardView.setKeyboard(provinceKeyboard);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Key code -3 removes the last character. Every other code is cast to a char and
            // written as text. Example: with text "A", pressing code 66 gives "B" when
            // maxInputLength is 1, otherwise "AB".
            Editable editable = mEdit.getText();
            int start = editable.length();

            if (primaryCode == -3) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                } else {
                    if (editable.length() == 1) {
                        mEdit.setText("");
                    }
                }
            } else {
                if (maxInputLength == 1) {
                    mEdit.setText(Character.toString((char) primaryCode));
                } else {
                    mEdit.append(Character.toString((char) primaryCode));
                }
            }

        }
    };

    public void setEdit(EditText editText) {
        // Defaults to single-character mode.
        setEdit(editText, 1);
    }


    /**
     * 设置数据
     *
     * @param editText
     * @param maxInputLength
     */
    public void setEdit(EditText editText, int maxInputLength) {
        mEdit = editText;
        this.maxInputLength = maxInputLength;
    }

    /**
     * 根据条件切换键盘
     *
     * @param isOccumer
     */
    private void changeKeyboard(boolean isOccumer) {
        // True selects the numbers-or-letters layout and false selects the province layout.
        if (isOccumer) {
            mKeyboardView.setKeyboard(numberKeyboard);   //切换数字键盘
        } else {
            mKeyboardView.setKeyboard(provinceKeyboard);   //切换到简称键盘
        }
    }


    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }


    /**
     * 显示键盘
     *
     * @param isDrivers
     */
    public void showKeyboard(boolean isDrivers) {
        int visibility = mKeyboardView.getVisibility();
        // Visibility changes only from GONE or INVISIBLE. The layout is switched on every call,
        // even when the keyboard is already showing.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }

        changeKeyboard(isDrivers);
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space. isShow then reports false.
            mKeyboardView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 隐藏系统键盘
     *
     * @param edittext
     */
    public void hideSoftInputMethod(EditText edittext) {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given field, which need not be mEdit.
        inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }
}
