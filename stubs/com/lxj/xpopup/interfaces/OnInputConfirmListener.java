// Stand-in for XPopup's com.lxj.xpopup.interfaces.OnInputConfirmListener: gets the text of an input dialog.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
