/*
 * Names the calling app by id, key, name and channel number; a plain bean whose JSON text comes
 * from the inherited toString.
 */
package com.nox.client.entity;

public class KSAppEntity extends KSBaseEntity {

    private String appId;
    private String appKey;
    private String appName;
    /**
     * channelNum is text, so a channel code with leading zeros keeps them.
     */
    private String channelNum;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }
}
