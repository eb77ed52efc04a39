package com.nox.client.entity;

import java.sql.Timestamp;

public class KSAppActiveDiscountUserEntity extends KSBaseEntity {

    private String disTitle;
    private String disDesc;
    private String discountRate;
    private Timestamp disEndTime;
    private Integer isUsed;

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
}
