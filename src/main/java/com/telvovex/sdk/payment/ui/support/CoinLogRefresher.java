/*
 * Shows the next page of the coin log for a CoinLogController. The page comes from the wallet's
 * stored deal logs and is handed to the fragment's list model.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.ui.paging.PageRefresher;
import com.telvovex.sdk.payment.deal.DealListRequest;
import com.telvovex.sdk.payment.ui.view.NoxCoinLogFragment;

/**
 * Shows the next page of the stored deal logs.
 */
final class CoinLogRefresher extends PageRefresher {

    private CoinLogController controller;

    CoinLogRefresher(CoinLogController controller) {
        this.controller = controller;
    }

    @Override
    public void load() {
        NoxCoinLogFragment fragment = controller.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        // Takes the page number from the list model, so it advances only when the model's page
        // does.
        controller.pageParams.setPageNum(fragment.getListModel().getPage());
        DealListRequest page = controller.walletContext.queryDealList(controller.pageParams);
        fragment.getListModel().setLogs(page.getList());
        fragment.loadNextPage();
        // Cleared after the page is handed over, which ends this load-more round.
        fragment.loadingMore = false;
    }
}
