// Stand-in for OkGo's com.lzy.okgo.model.Progress: how far an upload or download has got.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {

    /** 0..1 */
    public float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
