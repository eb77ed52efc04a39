/*
 * Sizes grid cells for the coupon list. A position that the fragment's adapter reports as a coupon
 * takes one span. Any other position takes spanCount spans, so with two columns it fills the whole
 * row.
 */
package com.telvovex.sdk.payment.ui.view;

import android.support.v7.widget.GridLayoutManager;

final class CouponSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private CouponListFragment fragment;
    private int spanCount;

    CouponSpanSizeLookup(CouponListFragment fragment, int spanCount) {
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
