package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The footer row after a list's items, shown or hidden by the list's loading state.
 */
public final class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(Context context, View itemView) {
        super(itemView);
    }

    public final void showLoading() {
        itemView.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        // GONE rather than INVISIBLE, so the hidden footer takes no space.
        itemView.setVisibility(View.GONE);
    }
}
