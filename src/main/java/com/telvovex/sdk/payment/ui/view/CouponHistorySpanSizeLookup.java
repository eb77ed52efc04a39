/*
 * Sizes grid cells for the coupon history list. A position that the fragment's adapter reports as
 * a coupon fills one column. Every other position gets the full span count, so it sits alone on
 * its row.
 */
package com.telvovex.sdk.payment.ui.view;

import android.support.v7.widget.GridLayoutManager;

final class CouponHistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private CouponHistoryListFragment fragment;
    private int spanCount;

    CouponHistorySpanSizeLookup(CouponHistoryListFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (this.fragment.adapter.isCouponPosition(position)) {
            return 1;
        } else {
            return spanCount;
        }
    }
}
