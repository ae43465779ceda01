// Stand-in for XPopup's com.lxj.xpopup.impl.PartShadowPopupView: a popup that opens from the
// Builder's atView anchor, dimming only the part of the screen on that side of it.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}
