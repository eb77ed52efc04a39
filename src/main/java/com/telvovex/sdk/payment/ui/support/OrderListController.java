package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.payment.ui.view.OrderListFragment;

import java.lang.ref.WeakReference;

/**
 * Loads the further pages of the user's orders.
 */
public final class OrderListController {

    static final String TAG = OrderListController.class.getName();

    WeakReference<OrderListFragment> fragmentRef;

    public OrderListController(OrderListFragment fragment) {
        this.fragmentRef = new WeakReference<OrderListFragment>(fragment);
    }

    /**
     * Fetches the next page.
     */
    public final void loadMore() {
        // Each call makes a new loader; the page held in the list model decides which page comes.
        new OrderListLoader(this).load();
    }
}
