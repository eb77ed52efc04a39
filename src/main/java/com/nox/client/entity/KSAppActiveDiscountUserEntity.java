/*
 * Bean for one discount held by a user, plus the page number and size used when that list is
 * requested. Its getters and setters only read and write fields. The inherited toString renders
 * the bean as JSON through fastjson, so each getter name sets a JSON key: getIsUsed, for example,
 * gives the key isUsed.
 */
package com.nox.client.entity;

import java.sql.Timestamp;

public class KSAppActiveDiscountUserEntity extends KSBaseEntity {

    private String disTitle;
    private String disDesc;
    /**
     * The rate is kept as text, so it is sent exactly as stored, and any arithmetic on it must
     * parse it first.
     */
    private String discountRate;
    private Timestamp disEndTime;
    /**
     * Boxed, so it stays null until set, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer isUsed;
    private String disKey;
    private int pageNum;
    private int pageSize;

    public String getDisTitle() {
        return disTitle;
    }

    public void setDisTitle(String disTitle) {
        this.disTitle = disTitle;
    }

    public String getDisDesc() {
        return disDesc;
    }

    public void setDisDesc(String disDesc) {
        this.disDesc = disDesc;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public Timestamp getDisEndTime() {
        return disEndTime;
    }

    public void setDisEndTime(Timestamp disEndTime) {
        this.disEndTime = disEndTime;
    }

    public Integer getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    public String getDisKey() {
        return disKey;
    }

    public void setDisKey(String disKey) {
        this.disKey = disKey;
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
