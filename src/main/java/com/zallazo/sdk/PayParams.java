/*
 * Carries one order from the game page to the channel's pay call. fastjson fills it through the
 * setters, so each JSON key is the property name taken from its accessor, such as productId or
 * orderID. Renaming an accessor changes the key the page must send.
 */
package com.zallazo.sdk;

import com.alibaba.fastjson.JSON;

/**
 * An order as the game page sends it to OnlySDK.pay.
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A whole number, so a fractional value sent by the page cannot be held here.
     */
    private int price;
    private int buyNum;
    private String serverId;
    private String roleId;
    private String roleName;
    private String orderID;
    private String extension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Serializes through the same getters, so the logged text uses the same keys the page
        // sends; fields still null are left out by fastjson's default.
        return JSON.toJSONString(this);
    }
}
