/*
 * One entry in a user's exclusive-coin history for an app, with the deal type as both a code and a
 * name, the coin change and its time. pageNum and pageSize carry the page wanted when a list is
 * requested.
 */
package com.nox.client.entity;

import java.sql.Timestamp;

public class KSAppUserExclusiveLogEntity extends KSBaseEntity {

    private int pageNum;
    private int pageSize;
    private String appId;
    private String exKey;
    /**
     * dealType is the code and dealTypeName its text. The bean does not tie them together, so
     * setting one leaves the other as it was.
     */
    private Integer dealType;
    private String dealTypeName;
    /**
     * Boxed, so it is null when absent; its sign is whatever value was set.
     */
    private Long changeExCoin;
    private Timestamp createTime;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExKey() {
        return exKey;
    }

    public void setExKey(String exKey) {
        this.exKey = exKey;
    }

    public Integer getDealType() {
        return dealType;
    }

    public void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    public String getDealTypeName() {
        return dealTypeName;
    }

    public void setDealTypeName(String dealTypeName) {
        this.dealTypeName = dealTypeName;
    }

    public Long getChangeExCoin() {
        return changeExCoin;
    }

    public void setChangeExCoin(Long changeExCoin) {
        this.changeExCoin = changeExCoin;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
