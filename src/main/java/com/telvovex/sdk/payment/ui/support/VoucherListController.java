package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.payment.ui.view.VoucherListFragment;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;

import java.lang.ref.WeakReference;

/**
 * Loads the pages of the user's vouchers, and tells the server the coupon dot was seen.
 */
public final class VoucherListController {

    static final String TAG = VoucherListController.class.getName();

    WeakReference<VoucherListFragment> fragmentRef;

    public VoucherListController(VoucherListFragment fragment) {
        this.fragmentRef = new WeakReference<VoucherListFragment>(fragment);
    }

    /**
     * Fetches the first page.
     */
    public final void load() {
        // This is the same call as loadMore; the page held in the fragment model decides which
        // page comes.
        new VoucherListLoader(this).load();
    }

    /**
     * Fetches the next page.
     */
    public final void loadMore() {
        new VoucherListLoader(this).load();
    }

    /**
     * The message whose count was cleared goes to the wallet, which updates the cached dots and
     * the server.
     */
    public final void syncMessages() {
        VoucherListFragment fragment = fragmentRef.get();
        // Nothing is sent when the model holds no message.
        if (fragment != null && fragment.getModel().getMessage() != null) {
            ((WealthContext) ServiceLocator.get("wealth_context")).markMessageRead(fragment.getModel().getMessage());
        }
    }
}
