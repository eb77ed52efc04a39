package com.nox.client.listener;

import com.nox.client.entity.KSPayResult;
import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a payment.
 */
public interface OnConsumeListener {

    /**
     * The event is typed by KSPayResult, which holds the outcome of the payment.
     */
    void finish(NoxEvent<KSPayResult> event);
}
