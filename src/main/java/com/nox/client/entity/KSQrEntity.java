package com.nox.client.entity;

public class KSQrEntity extends KSBaseEntity {

    /** The QR image in Base64. */
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
