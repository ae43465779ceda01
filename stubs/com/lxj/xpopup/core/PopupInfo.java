// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the Builder options a popup is shown with.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput;
    public View atView;
    public int offsetY;
    public XPopupCallback xPopupCallback;
}
