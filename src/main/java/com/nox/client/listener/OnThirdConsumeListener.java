package com.nox.client.listener;

import com.nox.client.entity.KSThirdOrder;
import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a third-party order.
 */
public interface OnThirdConsumeListener {

    /**
     * The event is typed by KSThirdOrder, which holds the outcome of the third-party order.
     */
    void finish(NoxEvent<KSThirdOrder> event);
}
