/*
 * Bean for an apk offer: its download url, file MD5, version code and load type.
 */
package com.nox.client.entity;

/**
 * The plugin apk the server offers to the loader.
 */
public class KSLoaderEntity extends KSBaseEntity {

    /**
     * Boxed like loadType, so test with LOAD_TYPE_BEFORE_LOGIN.equals(loadType). That yields false
     * when loadType is null instead of throwing.
     */
    public static final Integer LOAD_TYPE_BEFORE_LOGIN = 1;

    private String apkUpgradeUrl;
    private String apkFileMd5;
    /**
     * versionCode is boxed here and may be null; unboxing it for a compare throws
     * NullPointerException.
     */
    private Integer versionCode;
    private Integer loadType;

    public String getApkUpgradeUrl() {
        return apkUpgradeUrl;
    }

    public void setApkUpgradeUrl(String apkUpgradeUrl) {
        this.apkUpgradeUrl = apkUpgradeUrl;
    }

    public String getApkFileMd5() {
        return apkFileMd5;
    }

    public void setApkFileMd5(String apkFileMd5) {
        this.apkFileMd5 = apkFileMd5;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public Integer getLoadType() {
        return loadType;
    }

    public void setLoadType(Integer loadType) {
        this.loadType = loadType;
    }
}
