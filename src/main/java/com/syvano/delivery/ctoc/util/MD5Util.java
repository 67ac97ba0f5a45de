/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes.
 */
package com.syvano.delivery.ctoc.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Util {

    /**
     * @return 32位小写的MD5值，出错时为空串
     */
    public static String encrypt(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte positive, so byte -1 prints "ff" and the 16
                // digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any exception, a null input included, is logged and yields the empty string.
            LogUtil.e(e);
            return "";
        }
    }
}
