/*
 * Opens or closes the rule text of a voucher row in the footer list by toggling its position in
 * checkedPositions, then rebinds that row alone.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

/**
 * A tap on a row's rule opens or closes its rule text.
 */
final class VoucherListRuleClickListener implements View.OnClickListener {

    private VoucherFooterAdapter.VoucherItemViewHolder holder;
    private VoucherFooterAdapter adapter;

    VoucherListRuleClickListener(VoucherFooterAdapter.VoucherItemViewHolder holder, VoucherFooterAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Boxed so that remove(pos) removes the stored position by value rather than by index.
        Integer pos = holder.getLayoutPosition();
        if (adapter.checkedPositions.contains(pos)) {
            adapter.checkedPositions.remove(pos);
        } else {
            adapter.checkedPositions.add(pos);
        }
        adapter.notifyItemChanged(pos);
    }
}
