package com.telvovex.sdk.common.encrypt;

import android.util.Base64;

import com.telvovex.sdk.utils.FileUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) over UTF-8 text. The AES key is the MD5 of getKey(iv, key), which a
 * subclass may derive otherwise; the text is Base64 of a random 16-byte IV followed by the
 * cipher bytes.
 */
public class BaseCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public String getKey(String iv, String key) {
        return FileUtils.getStringMd5(iv + key);
    }

    private SecretKeySpec secretKey(String iv, String key) throws Exception {
        // The key text is hashed again. MD5 gives 16 bytes, so the AES key is always 128-bit.
        byte[] digest = MessageDigest.getInstance("MD5").digest(getKey(iv, key).getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }

    public String encrypt(String content, String iv, String key) throws Exception {
        // A fresh random IV on every call, so the same text encrypts differently each time.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(iv, key), new IvParameterSpec(salt));
        byte[] body = cipher.doFinal(content.getBytes("UTF-8"));
        // The layout is the IV, then the cipher bytes. decrypt reads the first 16 bytes as the IV.
        byte[] out = new byte[salt.length + body.length];
        System.arraycopy(salt, 0, out, 0, salt.length);
        System.arraycopy(body, 0, out, salt.length, body.length);
        // NO_WRAP keeps the output on one line, with no line breaks.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String content, String iv, String key) throws Exception {
        byte[] in = Base64.decode(content, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Input shorter than 16 bytes fails here. A wrong key or IV text usually fails on the
        // padding in doFinal.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(iv, key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }
}
