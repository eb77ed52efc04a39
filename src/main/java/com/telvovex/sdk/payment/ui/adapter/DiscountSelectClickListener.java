/*
 * Selects one discount coupon. It logs the click, clears every other checked icon so only the
 * tapped position stays checked, redraws the whole list, and reports the position to the item
 * listener if one is set.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

/**
 * A tap on a discount coupon checks it alone and hands its position to the item listener.
 */
final class DiscountSelectClickListener implements View.OnClickListener {

    private DiscountAdapter.DiscountViewHolder holder;
    private DiscountAdapter adapter;

    DiscountSelectClickListener(DiscountAdapter.DiscountViewHolder holder, DiscountAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        adapter.reporter.logClick("90", "consume", "DiscountAdapter", "select_coupon");
        if (adapter.tracker != null) {
            adapter.tracker.trackActionEvent("consume", "click", "DiscountAdapter", "select_coupon");
        }
        adapter.checkIconPositions.clear();
        adapter.checkIconPositions.add(pos);
        // A full redraw is needed because the row that lost its check can be anywhere in the list.
        adapter.notifyDataSetChanged();
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemSelected(pos);
        }
    }
}
