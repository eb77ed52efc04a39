package com.telvovex.sdk.export.listener;

import com.telvovex.sdk.export.entity.KSPayResult;

/**
 * Told the result of a payment.
 */
public interface OnConsumeListener {

    /**
     * The event's object, when set, is the payment's KSPayResult.
     */
    void finish(NoxEvent<KSPayResult> event);
}
