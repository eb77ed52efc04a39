/*
 * Loads the first page of the coin log for a CoinLogController. load asks the wallet context to
 * fetch the deal logs. When that request finishes, page 1 is read from the wallet's stored logs
 * and put on the fragment's list model. hasData tells the paging base whether the fragment already
 * holds cached logs.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.paging.PageLoader;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.payment.deal.DealListRequest;
import com.telvovex.sdk.payment.ui.view.NoxCoinLogFragment;
import com.telvovex.sdk.utils.Logger;

/**
 * Fetches the user's deal logs into the local store, then shows their first page from it.
 */
final class CoinLogLoader extends PageLoader {

    private CoinLogController controller;

    CoinLogLoader(CoinLogController controller) {
        this.controller = controller;
    }

    @Override
    public void load() {
        controller.walletContext.queryDeals(new ConfigCallback() {
            @Override
            public void finish(ApiResult result) {
                Logger.log(CoinLogController.TAG, "dealList status:" + result.getCode());
                // The fragment is held weakly and may be gone when the request returns; then
                // nothing is updated.
                NoxCoinLogFragment fragment = controller.fragmentRef.get();
                if (fragment == null) {
                    return;
                }
                // A failed fetch shows its error but the page is still read, so logs stored
                // earlier are listed anyway.
                if (result.getCode() != 0) {
                    fragment.getDialogs().showError(result.getMessage());
                }
                // The page parameters are shared with the refresher, which moves them to later
                // pages, so they are set back to 1 here.
                controller.pageParams.setPageNum(1);
                DealListRequest page = controller.walletContext.queryDealList(controller.pageParams);
                fragment.getListModel().setLogs(page.getList());
                fragment.loadNextPage();
                controller.hideEmptyView();
            }
        });
    }

    @Override
    public boolean hasData() {
        NoxCoinLogFragment fragment = controller.fragmentRef.get();
        // False when the fragment is gone or its cached log list is empty.
        return fragment != null && !fragment.getListModel().getCachedLogs().isEmpty();
    }
}
