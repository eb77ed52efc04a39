package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.payment.ui.view.CouponHistoryListFragment;

import java.lang.ref.WeakReference;

/**
 * Loads the further pages of the user's used and expired discount coupons.
 */
public final class CouponHistoryController {

    static final String TAG = CouponHistoryController.class.getName();

    WeakReference<CouponHistoryListFragment> fragmentRef;

    public CouponHistoryController(CouponHistoryListFragment fragment) {
        this.fragmentRef = new WeakReference<CouponHistoryListFragment>(fragment);
    }

    /**
     * Fetches the next page.
     */
    public final void loadMore() {
        // Each call makes a new loader with clear flags; which page is fetched depends on the
        // fragment model, and nothing here advances it.
        new CouponHistoryLoader(this).load();
    }
}
