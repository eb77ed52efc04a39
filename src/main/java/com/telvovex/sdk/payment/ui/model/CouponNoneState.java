package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The used and expired coupons behind the history link of the no-coupon screen.
 */
public final class CouponNoneState implements Serializable {

    /**
     * Null until setCoupons, unlike the other models, which start with an empty list.
     */
    private List<KSAppActiveDiscountUserEntity> coupons;

    public final List<KSAppActiveDiscountUserEntity> getCoupons() {
        return coupons;
    }

    public final void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) {
        this.coupons = coupons;
    }
}
