/*
 * Toggles whether a voucher row shows its rule. The tapped row's position is added to or removed
 * from checkedPositions, and that row is notified to rebind.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

/**
 * A tap on a row's rule opens or closes its rule text.
 */
final class VoucherRuleClickListener implements View.OnClickListener {

    private VoucherAdapter.VoucherViewHolder holder;
    private VoucherAdapter adapter;

    VoucherRuleClickListener(VoucherAdapter.VoucherViewHolder holder, VoucherAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The Integer type makes remove(pos) drop the position value, not the element at that
        // index.
        Integer pos = holder.getLayoutPosition();
        if (adapter.checkedPositions.contains(pos)) {
            adapter.checkedPositions.remove(pos);
        } else {
            adapter.checkedPositions.add(pos);
        }
        adapter.notifyItemChanged(pos);
    }
}
