/*
 * One row of the user's order list: the order id, app name and icon, goods title and price, order
 * time and note, plus the page number and size sent when a page is requested.
 */
package com.nox.client.entity;

import java.sql.Timestamp;

public class KSMyOrderEntity extends KSBaseEntity {

    private String orderId;
    private String appName;
    private String appIcon;
    private String goodsTitle;
    /**
     * goodsPrice is a boxed Long and may be null, so format or sum it only after a null check.
     */
    private Long goodsPrice;
    /**
     * java.sql.Timestamp keeps nanoseconds beyond the millisecond precision of java.util.Date.
     */
    private Timestamp orderTime;
    private String orderNote;
    /**
     * Primitive paging fields default to 0 when never set.
     */
    private int pageNum;
    private int pageSize;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public Long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Timestamp getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Timestamp orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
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
