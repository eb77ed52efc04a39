package com.telvovex.sdk.noxpay.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local config of a cloud phone, a JSON object such as {"cloudPhoneLogin": true}.
 */
public final class CloudPhoneConfig {

    /**
     * Null until a parse succeeds.
     */
    private String json;

    /**
     * Throws when the decrypted text is not a JSON object.
     */
    public void parse(String content) throws JSONException {
        // Parsed only to check it; the text is kept as given, and not at all when parsing throws.
        new JSONObject(content);
        this.json = content;
    }

    public String getJson() {
        return json;
    }
}
