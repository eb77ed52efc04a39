/*
 * Drives paged loading of the coin log list for a NoxCoinLogFragment. The constructor builds one
 * DealListRequest at page 1, with a page size taken from resources. refreshList and loadMore hand
 * the work to a CoinLogLoader and a CoinLogRefresher, each built on first use. hideEmptyView
 * depends on that same loader's data state.
 */
package com.telvovex.sdk.payment.ui.support;

import android.content.res.Resources;
import android.view.View;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.paging.PageLoader;
import com.telvovex.sdk.common.ui.paging.PageRefresher;
import com.telvovex.sdk.payment.WealthContext;
import com.telvovex.sdk.payment.deal.DealListRequest;
import com.telvovex.sdk.payment.ui.view.NoxCoinLogFragment;
import com.telvovex.sdk.core.ServiceLocator;

import java.lang.ref.WeakReference;

public class CoinLogController {

    public final static String TAG = CoinLogController.class.getName();

    /**
     * Held weakly so the controller does not keep the fragment alive; get() returns null once the
     * fragment has been collected.
     */
    WeakReference<NoxCoinLogFragment> fragmentRef;

    WealthContext walletContext;

    DealListRequest pageParams;

    private PageLoader loader;

    private PageRefresher refresher;

    public CoinLogController(NoxCoinLogFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
        Resources resources = fragment.getPageHolder().getContext().getResources();
        walletContext = (WealthContext) ServiceLocator.get("wealth_context");
        pageParams = new DealListRequest();
        pageParams.setPageNum(1);
        // The page size is read from the integer resource named nox_page_size, looked up by name
        // at runtime through the fragment's context.
        pageParams.setPageSize(resources.getInteger(ResourceUtils.getIntegerId(fragment.getPageHolder().getContext(), "nox_page_size")));
    }

    /**
     * This only ever hides the empty view, and only when the loader already holds data; it never
     * shows it. It builds the loader if needed and expects the fragment still to be referenced.
     */
    final synchronized void hideEmptyView() {
        if (getLoader().hasData())
            fragmentRef.get().getPageHolder().getEmptyView().setVisibility(View.GONE);
    }

    private PageLoader getLoader() {
        // Created once and reused, so refreshList and hideEmptyView always work with the same
        // loader instance.
        if (loader == null)
            loader = new CoinLogLoader(this);
        return loader;
    }

    /**
     * 刷新最新一页记录
     */
    public final void refreshList() {
        getLoader().load();
    }

    /**
     * 加载下一页数据
     */
    public final void loadMore() {
        // Built only on the first loadMore call and reused for every later page.
        if (refresher == null)
            refresher = new CoinLogRefresher(this);
        refresher.load();
    }

}
