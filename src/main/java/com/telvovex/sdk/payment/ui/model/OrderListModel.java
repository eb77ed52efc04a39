/*
 * Tracks the user's orders page by page. orders is the page just fetched, cachedOrders the rows
 * loaded so far, page the page number starting at 1, and totalCount the number of orders in all.
 * Unlike the news list, nothing here is written to ContextCache.
 */
package com.telvovex.sdk.payment.ui.model;

import com.nox.client.entity.KSMyOrderEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders, paged: the page just fetched, the orders shown so far, the insert range of
 * the last page and how many orders there are in all.
 */
public final class OrderListModel implements Serializable {

    private List<KSMyOrderEntity> orders = new ArrayList<KSMyOrderEntity>();
    /**
     * There is no setter: the returned list is this field itself, so callers append each page to
     * it in place.
     */
    private List<KSMyOrderEntity> cachedOrders = new ArrayList<KSMyOrderEntity>();
    private int page = 1;
    private int insertStart;
    private int insertCount;
    private int totalCount;
    private boolean loading;

    public final List<KSMyOrderEntity> getOrders() {
        return orders;
    }

    public final void setOrders(List<KSMyOrderEntity> orders) {
        // A null page becomes an empty list, so getOrders never returns null.
        this.orders = orders == null ? new ArrayList<KSMyOrderEntity>() : orders;
    }

    public final List<KSMyOrderEntity> getCachedOrders() {
        return cachedOrders;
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

    public final int getTotalCount() {
        return totalCount;
    }

    /**
     * Compared with getCachedOrders().size(), this count tells how many orders are left to load.
     */
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }
}
