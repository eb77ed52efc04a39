package com.telvovex.sdk.common.ui.paging;

/**
 * Loads the first page of a list and tells whether the list holds data.
 */
public abstract class PageLoader {

    /**
     * Fetches only the first page; later pages come through a PageRefresher.
     */
    public abstract void load();

    public abstract boolean hasData();
}
