package com.nox.client.entity;

/**
 * The app's download info: its params are the QR image ("qrCode", in Base64) and what the user
 * centre shows by it ("isActive", "actDesc", "ads").
 */
public class KSQrEntity extends KSCommonEntity {

    /** The QR image in Base64. */
    public String getQrCode() {
        // Only this key is read here; isActive, actDesc and ads stay in the params.
        Object qrCode = getParams("qrCode");
        // A missing param gives null, and any other value gives its string form.
        return qrCode == null ? null : qrCode.toString();
    }
}
