package com.telvovex.sdk.common.encrypt;

/**
 * The cipher of request and response bodies: encrypt(text, appKey, accessToken) and back.
 */
public class CipherCodec extends BaseCipher {
}
