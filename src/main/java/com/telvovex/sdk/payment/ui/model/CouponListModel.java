/*
 * Holds the discount coupons of a selection list together with two lists of row positions, which
 * index into that coupon list.
 */
package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The discount coupons to pick from, with the rows whose rule is open and the checked row.
 */
public final class CouponListModel implements Serializable {

    private List<KSAppActiveDiscountUserEntity> discounts = new ArrayList<KSAppActiveDiscountUserEntity>();
    /**
     * Neither position list has a setter: callers edit the returned list in place, and since it is
     * an ArrayList it is serialized along with the model.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    private ArrayList<Integer> checkIconPositions = new ArrayList<Integer>();
    private int total;

    public final List<KSAppActiveDiscountUserEntity> getDiscounts() {
        return discounts;
    }

    /**
     * Keeps the given list itself, without copying, so the row positions refer to the caller's
     * list.
     */
    public final void setCoupons(List<KSAppActiveDiscountUserEntity> coupons) {
        this.discounts = coupons;
    }

    public final ArrayList<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public final ArrayList<Integer> getCheckIconPositions() {
        return checkIconPositions;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
