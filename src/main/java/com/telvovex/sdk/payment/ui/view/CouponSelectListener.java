package com.telvovex.sdk.payment.ui.view;

import com.telvovex.sdk.payment.ui.adapter.DiscountAdapter;

/**
 * Hands the discount coupon picked in the list to the page.
 */
final class CouponSelectListener implements DiscountAdapter.ItemSelectListener {

    private SelectCouponListFragment fragment;

    CouponSelectListener(SelectCouponListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Only the position in the list is passed on, not the coupon itself.
        fragment.host.selectCoupon(position);
    }
}
