/*
 * Hands out a new CipherCodec on each call, whatever the type.
 */
package com.telvovex.sdk.common.encrypt;

public final class CipherProvider {

    public enum EncryptType {
        DEFAULT
    }

    public static CipherCodec getCipher(EncryptType type) {
        return new CipherCodec();
    }
}
