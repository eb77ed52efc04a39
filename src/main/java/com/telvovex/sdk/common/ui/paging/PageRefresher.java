package com.telvovex.sdk.common.ui.paging;

/**
 * Loads the next page of a list.
 */
public abstract class PageRefresher {

    /**
     * Each call asks for the page after the last one loaded.
     */
    public abstract void load();
}
