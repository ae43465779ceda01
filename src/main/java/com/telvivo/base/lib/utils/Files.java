/*
 * File helpers that wrap a path in a File and work out a Uri's MIME type.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 文件工具
 */
public class Files {

    public static File getFile(String path) {
        return new File(path);
    }

    /** The type the resolver or the file extension gives; image/jpeg when neither knows. */
    public static String getMimeType(Context context, Uri uri) {
        // Only content Uris are looked up in the resolver; other schemes go straight to the
        // extension lookup.
        String type = "content".equals(uri.getScheme()) ? context.getContentResolver().getType(uri) : null;
        if (TextUtils.isEmpty(type)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // Lower-casing the extension makes .JPG resolve like .jpg, and a missing extension is
            // replaced by empty text before the lookup.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        }
        return TextUtils.isEmpty(type) ? "image/jpeg" : type;
    }
}
