/*
 * Tracks news messages page by page. setMessages stores the page just fetched and caches it only
 * while page is still 1, so the first page has to be set before nextPage is called. cachedMessages
 * gathers the rows shown so far, and insertStart and insertCount mark where the last page went
 * into them.
 */
package com.telvovex.sdk.payment.ui.model;

import com.telvovex.sdk.common.cache.ContextCache;
import com.nox.client.entity.KSAppMsgEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The news messages, paged: the page just fetched, the messages shown so far, and the insert
 * range of the last page. Only the first page is written to ContextCache under CACHE_KEY_NEWS_LIST.
 */
public final class NewsListModel implements Serializable {

    private List<KSAppMsgEntity> messages;
    private List<KSAppMsgEntity> cachedMessages = new ArrayList<KSAppMsgEntity>();
    /**
     * Starts at 1 and only grows through nextPage; no method here resets it.
     */
    private int page = 1;
    /**
     * For example, with 20 messages already shown and a page of 10 appended, a start of 20 and a
     * count of 10 name the new rows.
     */
    private int insertStart;
    private int insertCount;
    private boolean loading;

    public final List<KSAppMsgEntity> getMessages() {
        return messages;
    }

    public final void setMessages(List<KSAppMsgEntity> messages) {
        this.messages = messages;
        if (page == 1 && messages != null) {
            ContextCache.getInstance().putList("CACHE_KEY_NEWS_LIST", messages, KSAppMsgEntity.class);
        }
    }

    public final List<KSAppMsgEntity> getCachedMessages() {
        return cachedMessages;
    }

    public final void setCachedMessages(List<KSAppMsgEntity> cachedMessages) {
        this.cachedMessages = cachedMessages;
    }

    public final int getPage() {
        return page;
    }

    public final void nextPage() {
        page++;
    }

    public final int getInsertStart() {
        return insertStart;
    }

    public final void setInsertStart(int insertStart) {
        this.insertStart = insertStart;
    }

    public final int getInsertCount() {
        return insertCount;
    }

    public final void setInsertCount(int insertCount) {
        this.insertCount = insertCount;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
}
