package com.nox.client.entity;

public class KSAppUserExclusiveEntity extends KSBaseEntity {

    private String appId;
    private String appName;
    private String appIcon;
    private String exKey;
    private Long exCoin;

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

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getExKey() {
        return exKey;
    }

    public void setExKey(String exKey) {
        this.exKey = exKey;
    }

    public Long getExCoin() {
        return exCoin;
    }

    public void setExCoin(Long exCoin) {
        this.exCoin = exCoin;
    }
}
