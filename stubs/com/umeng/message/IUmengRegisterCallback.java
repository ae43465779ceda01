// Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback: the outcome of push registration.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
