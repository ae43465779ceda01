// Stand-in for PictureSelector 2.x's com.luck.picture.lib.config.PictureMimeType: written for this
// app from its callers. Media kinds: 1 image, 2 video, 3 audio.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** The media kind of a MIME type such as "image/jpeg"; anything not video or audio counts as image. */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return 2;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return 3;
        }
        return ofImage();
    }
}
