/*
 * Sizes grid cells for the voucher list. A position that the fragment's adapter reports as valid
 * takes one column. Any other position spans all spanCount columns and gets its own row.
 */
package com.telvovex.sdk.payment.ui.view;

import android.support.v7.widget.GridLayoutManager;

final class VoucherSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private VoucherListFragment fragment;
    private int spanCount;
  VoucherSpanSizeLookup(VoucherListFragment fragment, int spanCount) {
        this.fragment = fragment;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (this.fragment.adapter.isValidPosition(position)) {
            return 1;
        } else {
            return spanCount;
        }
    }
}
