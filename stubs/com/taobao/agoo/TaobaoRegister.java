// Stand-in for Taobao agoo's com.taobao.agoo.TaobaoRegister: configuration is accepted, nothing else.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
