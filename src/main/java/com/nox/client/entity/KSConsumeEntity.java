/*
 * Describes one consume order: who paid, for which app, role and goods, how much in coins and in
 * money, the payment type and status, and any discount, voucher or exclusive-coin rebate applied.
 * Every field is a plain bean property, so the inherited toString writes all of them as one JSON
 * object.
 */
package com.nox.client.entity;

public class KSConsumeEntity extends KSBaseEntity {

    private String orderId;
    private String uid;
    private String appId;
    private String appName;
    private String roleId;
    private String roleName;
    private String goodsTitle;
    private String goodsDesc;
    /**
     * orderCoin and payedMoney are boxed Long values, so either may be null; unboxing one without
     * a check throws NullPointerException.
     */
    private Long orderCoin;
    private Long payedMoney;
    /**
     * payedType is boxed and may be null. consumeStatus below is a primitive int that reads 0 when
     * unset, so a 0 cannot tell an unset status from a status coded 0.
     */
    private Integer payedType;
    private int consumeStatus;
    /**
     * rechargeOrderId is a separate id from orderId; the bean keeps both without linking them.
     */
    private String rechargeOrderId;
    private String note;
    /**
     * The discount, voucher and exclusive fields come in pairs: a key naming the item, and its
     * rate or amount. The bean does not check that a key comes with its amount, so a voucherKey
     * with a null voucherPrice can be set.
     */
    private String disKey;
    /**
     * disRate is text, as in the discount list bean, so it must be parsed before it is used in any
     * sum.
     */
    private String disRate;
    private String voucherKey;
    private Long voucherPrice;
    private String exKey;
    private Long rebateExCoin;
    /**
     * extraA and extraB are free text that the bean never reads.
     */
    private String extraA;
    private String extraB;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public Long getOrderCoin() {
        return orderCoin;
    }

    public void setOrderCoin(Long orderCoin) {
        this.orderCoin = orderCoin;
    }

    public Long getPayedMoney() {
        return payedMoney;
    }

    public void setPayedMoney(Long payedMoney) {
        this.payedMoney = payedMoney;
    }

    public Integer getPayedType() {
        return payedType;
    }

    public void setPayedType(Integer payedType) {
        this.payedType = payedType;
    }

    public int getConsumeStatus() {
        return consumeStatus;
    }

    public void setConsumeStatus(int consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public String getRechargeOrderId() {
        return rechargeOrderId;
    }

    public void setRechargeOrderId(String rechargeOrderId) {
        this.rechargeOrderId = rechargeOrderId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDisKey() {
        return disKey;
    }

    public void setDisKey(String disKey) {
        this.disKey = disKey;
    }

    public String getDisRate() {
        return disRate;
    }

    public void setDisRate(String disRate) {
        this.disRate = disRate;
    }

    public String getVoucherKey() {
        return voucherKey;
    }

    public void setVoucherKey(String voucherKey) {
        this.voucherKey = voucherKey;
    }

    public Long getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(Long voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public String getExKey() {
        return exKey;
    }

    public void setExKey(String exKey) {
        this.exKey = exKey;
    }

    public Long getRebateExCoin() {
        return rebateExCoin;
    }

    public void setRebateExCoin(Long rebateExCoin) {
        this.rebateExCoin = rebateExCoin;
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
