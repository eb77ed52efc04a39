/*
 * Builds a row of the local deal log table from one server deal log. The setters fill the fields,
 * and toValues turns them into the ContentValues that DealLogRepo writes.
 */
package com.telvovex.sdk.payment.deal;

import android.content.ContentValues;

import java.sql.Timestamp;

/**
 * One deal log as a row of the local deal log table.
 */
public final class DealLogItem {

    /**
     * Primary key of the table; saving an item whose id is already stored replaces that row.
     */
    private String id;
    private String uid;
    private Long changeCoin;
    private String orderId;
    private Integer dealType;
    private String note;
    private String appId;
    private Timestamp createTime;
    private String rechargeMoney;
    private String appName;
    private String rechargeType;
    private String rechargeTypeName;

    public final void setId(String id) {
        this.id = id;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final void setChangeCoin(Long changeCoin) {
        this.changeCoin = changeCoin;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public final void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public final void setRechargeTypeName(String rechargeTypeName) {
        this.rechargeTypeName = rechargeTypeName;
    }

    /**
     * Keys must match the column names DealLogRepo creates, because queryDeals reads each column
     * back by the same name. A null field is stored as NULL, and queryDeals then reads changeCoin,
     * dealType and createTime back as null rather than zero.
     */
    final ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("uid", uid);
        values.put("changeCoin", changeCoin);
        values.put("orderId", orderId);
        values.put("dealType", dealType);
        values.put("note", note);
        values.put("appId", appId);
        // Stored as milliseconds since the epoch so the INTEGER column sorts in time order for
        // queryDeals. For example, a Timestamp of 1500 ms is stored as 1500 and read back as new
        // Timestamp(1500).
        values.put("createTime", createTime == null ? null : createTime.getTime());
        values.put("rechargeMoney", rechargeMoney);
        values.put("appName", appName);
        values.put("rechargeType", rechargeType);
        values.put("rechargeTypeName", rechargeTypeName);
        return values;
    }
}
