// Stand-in for XPopup's com.lxj.xpopup.core.BottomPopupView: a popup docked at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }
}
