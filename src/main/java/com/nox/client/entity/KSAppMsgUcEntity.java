package com.nox.client.entity;

/**
 * Unread count of one business type (the user centre dots).
 */
public class KSAppMsgUcEntity extends KSBaseEntity {

    // The message box is the news list, whose dot counts business type 4.
    public static final Integer BUSINESS_TYPE_MSG_BOX = 4;

    /**
     * businessType may be null, and BUSINESS_TYPE_MSG_BOX.equals(businessType) tests it without
     * unboxing. msgCount reads 0 when absent.
     */
    private Integer businessType;
    private int msgCount;

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
