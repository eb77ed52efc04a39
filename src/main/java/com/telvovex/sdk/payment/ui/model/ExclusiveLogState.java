package com.telvovex.sdk.payment.ui.model;

import com.telvovex.sdk.common.cache.ContextCache;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The exclusive coin log of one game, paged like the deal log: the page just fetched, the rows
 * shown so far, and the insert range of the last page. Only the first page is written to
 * ContextCache under CACHE_KEY_EXCLUSIVE_LOG.
 */
public final class ExclusiveLogState implements Serializable {

    private KSAppUserExclusiveEntity appInfo;
    private List<KSAppUserExclusiveLogEntity> logs;
    /**
     * Starts empty and is replaced as a whole by setCachedLogs.
     */
    private List<KSAppUserExclusiveLogEntity> cachedLogs = new ArrayList<KSAppUserExclusiveLogEntity>();
    /**
     * Pages count from 1. setLogs caches only while page is 1, so for the first page setLogs must
     * run before nextPage.
     */
    private int page = 1;
    private int total;
    private int mode;
    private boolean loading;

    public final KSAppUserExclusiveEntity getAppInfo() {
        return appInfo;
    }

    public final void setAppInfo(KSAppUserExclusiveEntity appInfo) {
        this.appInfo = appInfo;
    }

    public final List<KSAppUserExclusiveLogEntity> getLogs() {
        return logs;
    }

    public final void setLogs(List<KSAppUserExclusiveLogEntity> logs) {
        this.logs = logs;
        // A null page is not cached, and later pages never overwrite the first page in the cache.
        if (page == 1 && logs != null) {
            ContextCache.getInstance().putList("CACHE_KEY_EXCLUSIVE_LOG", logs, KSAppUserExclusiveLogEntity.class);
        }
    }

    public final List<KSAppUserExclusiveLogEntity> getCachedLogs() {
        return cachedLogs;
    }

    public final void setCachedLogs(List<KSAppUserExclusiveLogEntity> cachedLogs) {
        this.cachedLogs = cachedLogs;
    }

    /**
     * The rows the list shows: all logs fetched so far.
     */
    public final List<KSAppUserExclusiveLogEntity> getDisplayLogs() {
        // The same list object as getCachedLogs, not a copy.
        return cachedLogs;
    }

    public final int getPage() {
        return page;
    }

    public final void nextPage() {
        page++;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
}
