/*
 * Passes the message at the tapped row's layout position to the adapter's listener. Taps are
 * ignored when no listener is set.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.view.View;

/**
 * Hands the tapped message to the adapter's listener.
 */
final class NewsClickListener implements View.OnClickListener {

    private NewsAdapter.NewsViewHolder holder;
    private NewsAdapter adapter;

    NewsClickListener(NewsAdapter.NewsViewHolder holder, NewsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so it indexes messages as the list stands then.
        int pos = holder.getLayoutPosition();
        if (adapter.listener != null) {
            adapter.listener.onNewsSelected(adapter.messages.get(pos));
        }
    }
}
