// Stand-in for Taobao ACCS's com.taobao.accs.ACCSClient: configuration is accepted, nothing else.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {

    public static void init(Context context, AccsClientConfig config) {
    }
}
