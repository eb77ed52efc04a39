package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

/**
 * A tap on a voucher checks it alone and hands its position to the item listener.
 */
final class VoucherSelectClickListener implements View.OnClickListener {

    private VoucherAdapter.VoucherViewHolder holder;
    private VoucherAdapter adapter;

    VoucherSelectClickListener(VoucherAdapter.VoucherViewHolder holder, VoucherAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        // Clearing before adding keeps at most one checked voucher; the whole list is redrawn so
        // the old one loses its mark.
        adapter.checkIconPositions.clear();
        adapter.checkIconPositions.add(pos);
        adapter.notifyDataSetChanged();
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemSelected(pos);
        }
    }
}
