package com.telvovex.sdk.payment.ui.model;

/**
 * The exclusive coin a paid order was rewarded with.
 */
public final class RedPacketModel {

    /**
     * 0 until set.
     */
    private long exclusiveNum;

    public final long getExclusiveNum() {
        return exclusiveNum;
    }

    public final void setExclusiveNum(long exclusiveNum) {
        this.exclusiveNum = exclusiveNum;
    }
}
