package com.telvovex.sdk.payment.ui.view;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its end, unless a page is on its way or
 * the last page has come.
 */
final class CouponHistoryScrollListener extends RecyclerView.OnScrollListener {

    private CouponHistoryListFragment fragment;

    CouponHistoryScrollListener(CouponHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy > 0 keeps this to downward scrolls; canScrollVertically(1) false means the bottom is
        // reached.
        if (dy > 0 && !recyclerView.canScrollVertically(1) && !fragment.loadingMore && !fragment.model.isLoading()) {
            // Set before the request so the remaining scroll events of the same gesture don't ask
            // again until cleared.
            fragment.loadingMore = true;
            fragment.presenter.loadMore();
        }
    }
}
