package com.telvovex.sdk.payment.ui.support;

import android.content.Context;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.PaymentContext;
import com.telvovex.sdk.payment.ui.view.VoucherListFragment;

/**
 * Fetches a page of the user's vouchers. The callback records in flags that the request finished, and whether it succeeded.
 */
final class VoucherListLoader {

    VoucherListController controller;
    /**
     * Holds the bits finishedFlag (1) and successFlag (2); 3 means the request finished and
     * succeeded.
     */
    int flags;
    final int finishedFlag = 1;
    final int successFlag = 2;

    VoucherListLoader(VoucherListController controller) {
        this.controller = controller;
    }

    /**
     * Asks for the page the list is at, nox_page_size long.
     */
    final void load() {
        VoucherListFragment fragment = controller.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        Context context = fragment.getActivity();
        // Vouchers are asked of payment_context, not wealth_context. The page size is the
        // nox_page_size integer resource.
        int pageSize = context.getResources().getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"));
        ((PaymentContext) ServiceLocator.get("payment_context")).queryVouchers(fragment.getModel().getPage(), pageSize, new VoucherListCallback(this));
    }
}
