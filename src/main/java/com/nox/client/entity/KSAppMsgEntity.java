/*
 * One message in the user's message list, with its title, creation time, type and read flag, plus
 * the page number and size used to request a page of messages.
 */
package com.nox.client.entity;

import java.sql.Timestamp;

public class KSAppMsgEntity extends KSBaseEntity {

    /** The message's id, by which a read mark names it. */
    private Integer msgId;
    /**
     * Primitive paging fields, so an unset page number or size is 0.
     */
    private int pageNum;
    private int pageSize;
    private String msgTitle;
    private Timestamp createTime;
    /**
     * msgType and isRead are boxed and may be null, so unboxing them into int without a null check
     * throws NullPointerException.
     */
    private Integer msgType;
    private Integer isRead;

    public Integer getMsgId() {
        return msgId;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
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

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
