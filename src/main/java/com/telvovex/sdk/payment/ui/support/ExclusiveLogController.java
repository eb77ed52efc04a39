package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.payment.ui.view.ExclusiveLogFragment;

import java.lang.ref.WeakReference;

/**
 * Loads the pages of one game's exclusive coin log.
 */
public final class ExclusiveLogController {

    static final String TAG = ExclusiveLogController.class.getName();

    WeakReference<ExclusiveLogFragment> fragmentRef;

    public ExclusiveLogController(ExclusiveLogFragment fragment) {
        this.fragmentRef = new WeakReference<ExclusiveLogFragment>(fragment);
    }

    /**
     * Fetches the first page.
     */
    public final void loadData() {
        // This is the same call as loadMore; the page held in the fragment model decides which
        // page comes.
        new ExclusiveLogLoader(this).load();
    }

    /**
     * Fetches the next page.
     */
    public final void loadMore() {
        new ExclusiveLogLoader(this).load();
    }
}
