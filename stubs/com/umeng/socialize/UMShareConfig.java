// Stand-in for Umeng share's com.umeng.socialize.UMShareConfig: share settings (accepted, unused).
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
