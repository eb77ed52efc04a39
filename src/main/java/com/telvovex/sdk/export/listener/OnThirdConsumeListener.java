package com.telvovex.sdk.export.listener;

import com.telvovex.sdk.export.entity.KSThirdOrder;

/**
 * Told the result of a third-party order.
 */
public interface OnThirdConsumeListener {

    /**
     * The event's object, when set, is the third-party order.
     */
    void finish(NoxEvent<KSThirdOrder> event);
}
