package com.telvovex.sdk.payment.deal;

import com.nox.client.entity.KSDealLogEntity;

import java.util.List;

/**
 * One page of the locally stored deal logs: the page asked for and, once read, its logs.
 */
public final class DealListRequest {

    /**
     * pageNum counts from 1 as DealLogRepo reads it. The list stays null until a query sets it.
     */
    private int pageNum;
    private int pageSize;
    private List<KSDealLogEntity> list;

    public final int getPageNum() {
        return pageNum;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final List<KSDealLogEntity> getList() {
        return list;
    }

    public final void setList(List<KSDealLogEntity> list) {
        this.list = list;
    }
}
