package com.telvovex.sdk.payment.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the coupon, voucher and exclusive lists: one column in portrait, two in landscape.
 */
public class ScrollGridLayoutManager extends GridLayoutManager {

    /**
     * The span count comes from the caller; this class keeps it as given.
     */
    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
