package com.telvovex.sdk.payment.ui.view;

import com.telvovex.sdk.payment.ui.adapter.DiscountAdapter;

/**
 * Hands the voucher picked in the list to the page.
 */
final class SelectVoucherAdapterListener implements DiscountAdapter.ItemSelectListener {

    private SelectVoucherListFragment fragment;

    SelectVoucherAdapterListener(SelectVoucherListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Only the position in the list is passed on; the page gets no voucher object.
        fragment.page.selectVoucher(position);
    }
}
