package com.telvovex.sdk.payment.ui.view;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its end, unless a page is on its way or
 * the last page has come.
 */
final class CoinLogScrollListener extends RecyclerView.OnScrollListener {

    private NoxCoinLogFragment fragment;

    CoinLogScrollListener(NoxCoinLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 keeps this to downward scrolls; canScrollVertically(1) false means the bottom is
        // reached.
        if (dy > 0 && !recyclerView.canScrollVertically(1) && !fragment.loadingMore && !fragment.listModel.isLoading()) {
            // Set before the request so later scroll events don't ask again until the flag is
            // cleared.
            fragment.loadingMore = true;
            fragment.presenter.loadMore();
        }
    }
}
