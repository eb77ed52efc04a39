package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.payment.ui.view.CouponListFragment;

import java.lang.ref.WeakReference;

/**
 * Loads the pages of the user's discount coupons into the coupon list.
 */
public final class CouponListController {

    static final String TAG = CouponListController.class.getName();

    WeakReference<CouponListFragment> fragmentRef;

    public CouponListController(CouponListFragment fragment) {
        this.fragmentRef = new WeakReference<CouponListFragment>(fragment);
    }

    /**
     * Fetches the first page.
     */
    public final void loadData() {
        // This is the same call as loadMore. Whether the first page is fetched depends on the page
        // held in the fragment model.
        new CouponListLoader(this).load();
    }

    /**
     * Fetches the next page.
     */
    public final void loadMore() {
        new CouponListLoader(this).load();
    }
}
