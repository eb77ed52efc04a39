package com.telvovex.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileUtils {

    /**
     * Two lower-case hex digits per byte, so a 16-byte MD5 gives 32 characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String getStringMd5(String text) {
        // A null text fails here and is rethrown as IllegalStateException.
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The hash a request entity is signed with (NoxTask keeps its hex digits 8 to 24).
     */
    public static String getStringHash(String text) {
        return getStringMd5(text);
    }

    /**
     * MD5 of the file's bytes as hex digits, or "" when it cannot be read.
     */
    public static String getFileMd5(File file) {
        // A missing or unreadable file gives "". An empty file still gets the MD5 of no bytes.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            Logger.error("FileUtils", "md5 of " + file + ": " + e);
            return "";
        }
    }
}
