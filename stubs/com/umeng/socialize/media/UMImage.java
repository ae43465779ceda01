// Stand-in for Umeng share's com.umeng.socialize.media.UMImage: a share thumbnail (a drawable or an image URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int drawableRes) {
    }

    public UMImage(Context context, String url) {
    }
}
