/*
 * Holds the vouchers of a selection list with two lists of row positions that index into it.
 */
package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSAppActiveVoucherUserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers to pick from, with the rows whose rule is open and the checked row.
 */
public final class VoucherSelectionModel implements Serializable {

    private List<KSAppActiveVoucherUserEntity> vouchers = new ArrayList<KSAppActiveVoucherUserEntity>();
    /**
     * Neither position list can be replaced: callers change the returned list itself, and since it
     * is an ArrayList it is serialized along with the model.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    private ArrayList<Integer> checkIconPositions = new ArrayList<Integer>();
    private int total;

    public final List<KSAppActiveVoucherUserEntity> getVouchers() {
        return vouchers;
    }

    /**
     * Stores the caller's list itself, without copying, so the row positions refer to that list.
     */
    public final void setVouchers(List<KSAppActiveVoucherUserEntity> vouchers) {
        this.vouchers = vouchers;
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
