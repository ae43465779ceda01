// Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent: the permission flag is accepted.
package com.tencent.tauth;

public class Tencent {

    public static void setIsPermissionGranted(boolean granted) {
    }
}
