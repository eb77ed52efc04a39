/*
 * Bean for one voucher held by a user: its title, text, face value, minimum spend, end time and
 * key, with the page number and size for list requests. As with the other beans, the inherited
 * toString gives its fastjson text.
 */
package com.nox.client.entity;

import java.sql.Timestamp;

public class KSAppActiveVoucherUserEntity extends KSBaseEntity {

    private String vcTitle;
    private String vcDesc;
    /**
     * vcPrice and minMoney are boxed Long values, so either may be null; compare them only after a
     * null check.
     */
    private Long vcPrice;
    private Long minMoney;
    private Timestamp vcEndTime;
    private String vcKey;
    /**
     * pageNum and pageSize are primitives, so they are 0 when never set.
     */
    private int pageNum;
    private int pageSize;

    public String getVcTitle() {
        return vcTitle;
    }

    public void setVcTitle(String vcTitle) {
        this.vcTitle = vcTitle;
    }

    public String getVcDesc() {
        return vcDesc;
    }

    public void setVcDesc(String vcDesc) {
        this.vcDesc = vcDesc;
    }

    public Long getVcPrice() {
        return vcPrice;
    }

    public void setVcPrice(Long vcPrice) {
        this.vcPrice = vcPrice;
    }

    public Long getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(Long minMoney) {
        this.minMoney = minMoney;
    }

    public Timestamp getVcEndTime() {
        return vcEndTime;
    }

    public void setVcEndTime(Timestamp vcEndTime) {
        this.vcEndTime = vcEndTime;
    }

    public String getVcKey() {
        return vcKey;
    }

    public void setVcKey(String vcKey) {
        this.vcKey = vcKey;
    }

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
}
