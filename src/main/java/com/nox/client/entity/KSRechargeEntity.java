/*
 * Holds one recharge order: the order id, the goods' title and description, the amount, the
 * payment type, status and time, a note and two spare strings. Its getters and setters check
 * nothing, so each field keeps whatever was last set and is null until then.
 */
package com.nox.client.entity;

public class KSRechargeEntity extends KSBaseEntity {

    private String orderId;
    private String goodsTitle;
    private String goodsDesc;
    /**
     * A boxed Long, so it is null until set. Passing it to a long parameter such as
     * ResourceUtils.formatMoney unboxes it and throws NullPointerException when it is unset.
     */
    private Long orderMoney;
    /**
     * Boxed like payedStatus, so an absent value stays null rather than reading as 0.
     */
    private Integer payedType;
    private Integer payedStatus;
    /**
     * Kept as text; nothing in this class parses it as a date.
     */
    private String payedTime;
    private String note;
    private String extraA;
    private String extraB;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public Long getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Long orderMoney) {
        this.orderMoney = orderMoney;
    }

    public Integer getPayedType() {
        return payedType;
    }

    public void setPayedType(Integer payedType) {
        this.payedType = payedType;
    }

    public Integer getPayedStatus() {
        return payedStatus;
    }

    public void setPayedStatus(Integer payedStatus) {
        this.payedStatus = payedStatus;
    }

    public String getPayedTime() {
        return payedTime;
    }

    public void setPayedTime(String payedTime) {
        this.payedTime = payedTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtraA() {
        return extraA;
    }

    public void setExtraA(String extraA) {
        this.extraA = extraA;
    }

    public String getExtraB() {
        return extraB;
    }

    public void setExtraB(String extraB) {
        this.extraB = extraB;
    }
}
