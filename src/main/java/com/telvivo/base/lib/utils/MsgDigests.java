/*
 * Computes the MD5 digest of text and renders it as hex.
 */
package com.telvivo.base.lib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class MsgDigests {

    /**
     * 32 lower-case hex characters of the MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two hex digits, so byte -1 prints as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on standard Java platforms, so this only wraps a state
            // that should not occur.
            throw new IllegalStateException(e);
        }
    }
}
