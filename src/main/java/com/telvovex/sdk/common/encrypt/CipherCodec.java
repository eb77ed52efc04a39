package com.telvovex.sdk.common.encrypt;

import com.telvovex.sdk.utils.FileUtils;

/**
 * The cipher of request and response bodies: encrypt(text, appKey, accessToken) and back.
 */
public class CipherCodec extends BaseCipher {

    /**
     * A key of this device for data kept on it: the hash of its MAC, its IMSI and the salt.
     */
    public String createLocalKey(String mac, String imsi, String salt) {
        // Plain concatenation, so a null part enters the hash as the text null.
        return FileUtils.getStringMd5(mac + imsi + salt);
    }
}
