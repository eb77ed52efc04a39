/*
 * Upgrade notice for an app version: which app and channel, the version code, the game type,
 * whether the upgrade is forced, and the download url with its package digest.
 */
package com.nox.client.entity;

public class KSAppForceUpgradeEntity extends KSBaseEntity {

    public static final int GAME_TYPE_NOX = 1;

    /**
     * This is a boxed Integer, unlike GAME_TYPE_NOX. Test a value with
     * TYPE_FORCE_UPGRADE.equals(forceUpgrade), which gives false for null; unboxing a null
     * forceUpgrade throws NullPointerException.
     */
    public static final Integer TYPE_FORCE_UPGRADE = 1;

    private String appId;
    private String channelNum;
    /**
     * versionCode and gameType are int, so they read 0 when nothing has set them.
     */
    private int versionCode;
    private int gameType;
    private Integer forceUpgrade;
    private String upgradeUrl;
    private String packageMD5;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public Integer getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(Integer forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }
}
