package com.telvovex.sdk.noxpay.ui.qrcode;

/**
 * The log tag of the app download QR code request.
 */
public final class QrCodeTags {
    /**
     * The tag used in the QR request's log lines.
     */
    public static final String TAG = "QrCodeRequest";
}
