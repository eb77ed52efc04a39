/*
 * Plain holder of one download's settings, read and changed through getters and setters.
 * DownloadContext.startDownload turns the directory from a name into an absolute path before
 * getFilePath is used, and checks the MD5 only when isCheckMd5 is set.
 */
package com.telvovex.sdk.common.download.entity;

import com.nox.client.entity.KSBaseEntity;

/**
 * A file for DownloadTask: where it comes from, where it goes and whether its MD5 is checked.
 */
public class DownloadEntity extends KSBaseEntity {

    private String url;
    private String md5;
    /**
     * A private directory name when a caller sets it, then the absolute path of that directory
     * once startDownload has run.
     */
    private String directory;
    private String fileName;
    private boolean showNotification;
    private boolean verifyMd5;
    private boolean useDownloadManager;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean getVerifyMd5() {
        return verifyMd5;
    }

    public void setVerifyMd5(boolean verifyMd5) {
        this.verifyMd5 = verifyMd5;
    }

    public boolean getUseDownloadManager() {
        return useDownloadManager;
    }

    public void setUseDownloadManager(boolean useDownloadManager) {
        this.useDownloadManager = useDownloadManager;
    }

    public boolean isCheckMd5() {
        return verifyMd5;
    }

    /**
     * Joins with a slash, e.g. directory /files/app_x and name a.zip give /files/app_x/a.zip; a
     * null part appears as the text null.
     */
    public String getFilePath() {
        return directory + "/" + fileName;
    }
}
