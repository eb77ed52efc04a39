package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSConsumeEntity;

/**
 * The paid order shown on the pay success screen.
 */
public final class PaySuccessModel {

    private long orderId;
    private KSConsumeEntity consume;

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final KSConsumeEntity getConsume() {
        return consume;
    }

    public final void setConsume(KSConsumeEntity consume) {
        this.consume = consume;
    }

    /**
     * The money paid for the order, 0 when unknown.
     */
    public final long getMoney() {
        // A missing consume and a missing paid amount both give 0, so the boxed amount is unboxed
        // only when it is there.
        return consume == null || consume.getPayedMoney() == null ? 0 : consume.getPayedMoney();
    }
}
