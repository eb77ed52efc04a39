package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.payment.ui.view.NewsListFragment;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.WealthContext;
import com.nox.client.entity.KSAppMsgEntity;

import java.lang.ref.WeakReference;

/**
 * Loads the pages of the news messages, and marks a message read.
 */
public final class NewsListController {

    static final String TAG = NewsListController.class.getName();

    WeakReference<NewsListFragment> fragmentRef;

    public NewsListController(NewsListFragment fragment) {
        this.fragmentRef = new WeakReference<NewsListFragment>(fragment);
    }

    /**
     * Fetches the first page.
     */
    public final void refreshList() {
        // This is the same call as loadMore; the page held in the list model decides which page
        // comes.
        new NewsListLoader(this).load();
    }

    /**
     * Fetches the next page.
     */
    public final void loadMore() {
        new NewsListLoader(this).load();
    }

    /**
     * Marks the message read, here and on the server.
     */
    public final void markRead(KSAppMsgEntity message) {
        // The message is marked read locally before the server answers, and a refused mark does
        // not undo it; the refusal only shows an error.
        message.setIsRead(2);
        final WealthContext wallet = (WealthContext) ServiceLocator.get("wealth_context");
        wallet.markAppMessageRead(message, new ConfigCallback() {
            // Once the server has the mark, the unread counts (the news dot) are synced again;
            // a refused mark is shown.
            @Override
            public void finish(ApiResult result) {
                NewsListFragment fragment = fragmentRef.get();
                if (result.getCode() == 0) {
                    // The sync runs even when the fragment is gone.
                    wallet.syncAppMsgUcList(null);
                } else if (fragment != null) {
                    fragment.getDialogs().showError(result.getMessage());
                }
            }
        });
    }
}
