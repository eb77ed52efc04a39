package com.telvovex.sdk.payment.ui.support;

import android.content.Context;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.ui.view.NewsListFragment;

/**
 * Fetches a page of the news messages. The callback records in flags that the request finished, and whether it succeeded.
 */
final class NewsListLoader {

    NewsListController controller;
    /**
     * Holds the bits finishedFlag (1) and successFlag (2); 3 means the request finished and
     * succeeded.
     */
    int flags;
    final int finishedFlag = 1;
    final int successFlag = 2;

    NewsListLoader(NewsListController controller) {
        this.controller = controller;
    }

    /**
     * Asks for the page the list is at, nox_page_size long.
     */
    final void load() {
        NewsListFragment fragment = controller.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        Context context = fragment.getActivity();
        // The page comes from the list model, not the model, and the size from the nox_page_size
        // integer resource.
        int pageSize = context.getResources().getInteger(ResourceUtils.getIntegerId(context, "nox_page_size"));
        ((WealthContext) ServiceLocator.get("wealth_context")).queryAppMessages(fragment.getListModel().getPage(), pageSize,
                new NewsListCallback(this));
    }
}
