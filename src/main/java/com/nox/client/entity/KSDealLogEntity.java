/*
 * One entry of a user's coin deal log: the deal's id, user, order and app, its type, the coin
 * change, the recharge amount and type, a note, and the time it was made.
 */
package com.nox.client.entity;

import java.sql.Timestamp;

public class KSDealLogEntity extends KSBaseEntity {

    /**
     * id is a string here, unlike the Integer msgId of the message bean.
     */
    private String id;
    private String uid;
    private String orderId;
    private String appId;
    private String appName;
    /**
     * dealType is a boxed Integer and may be null; compare it with equals rather than by unboxing
     * it.
     */
    private Integer dealType;
    /**
     * changeCoin is a boxed Long while rechargeMoney below is text, so the two cannot be summed
     * without parsing.
     */
    private Long changeCoin;
    private String rechargeMoney;
    /**
     * rechargeType is a code kept as text, and rechargeTypeName is its name. Setting one does not
     * update the other.
     */
    private String rechargeType;
    private String rechargeTypeName;
    private String note;
    private Timestamp createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Integer getDealType() {
        return dealType;
    }

    public void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    public Long getChangeCoin() {
        return changeCoin;
    }

    public void setChangeCoin(Long changeCoin) {
        this.changeCoin = changeCoin;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getRechargeTypeName() {
        return rechargeTypeName;
    }

    public void setRechargeTypeName(String rechargeTypeName) {
        this.rechargeTypeName = rechargeTypeName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
