package com.zallazo.sdk.utils;

import java.security.MessageDigest;

public class EncryptUtils {

    /**
     * MD5 of the UTF-8 bytes of the text, as hex digits.
     */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns a negative byte into 0-255, so each byte gives exactly two
            // hex digits and the digest always gives 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
