/*
 * Expands or collapses the rule text of one discount row. The row's position is toggled in
 * checkedPositions and only that row is rebound.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

/**
 * A tap on a row's rule opens or closes its rule text.
 */
final class DiscountRuleClickListener implements View.OnClickListener {

    private DiscountAdapter.DiscountViewHolder holder;
    private DiscountAdapter adapter;

    DiscountRuleClickListener(DiscountAdapter.DiscountViewHolder holder, DiscountAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Kept as an Integer so that remove(pos) matches the stored position by value, not by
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
