package com.telvovex.sdk.payment.ui.support;

import android.content.Context;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.ui.view.ExclusiveLogFragment;

/**
 * Fetches a page of the game's exclusive coin log. The callback records in flags that the request finished, and whether it succeeded.
 */
final class ExclusiveLogLoader {

    ExclusiveLogController controller;
    /**
     * Holds the bits finishedFlag (1) and successFlag (2); 3 means the request finished and
     * succeeded.
     */
    int flags;
    final int finishedFlag = 1;
    final int successFlag = 2;

    ExclusiveLogLoader(ExclusiveLogController controller) {
        this.controller = controller;
    }

    /**
     * Asks for the page the list is at, nox_page_size long.
     */
    final void load() {
        ExclusiveLogFragment fragment = controller.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        Context context = fragment.getActivity();
        // The page size is the nox_page_size integer resource. The model's app info picks the game
        // whose exclusive coin log is asked for.
        int pageSize = context.getResources().getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"));
        ((WealthContext) ServiceLocator.get("wealth_context")).queryExclusiveDealLog(fragment.getModel().getPage(), pageSize,
                fragment.getModel().getAppInfo(), new ExclusiveLogCallback(this));
    }
}
