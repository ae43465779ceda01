// Stand-in for PictureSelector 2.x's com.luck.picture.lib.entity.LocalMedia: written for this app
// from its callers. One picked file: its path and MIME type.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String mimeType;

    public LocalMedia() {
    }

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file's path on disk; files are picked from a folder, so it is the path itself. */
    public String getRealPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
