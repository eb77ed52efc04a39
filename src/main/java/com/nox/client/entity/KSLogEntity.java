/*
 * Holds one log record as ten text fields: module, LAN address, MAC, user id, file, version,
 * status, action, message and code. All are strings, so numbers and addresses arrive as text and
 * are sent exactly as set.
 */
package com.nox.client.entity;

/**
 * One SDK-CLIENT log record sent by LogReporter.
 */
public class KSLogEntity extends KSBaseEntity {

    private String module;
    /**
     * lanip and mac are free strings with no format check, so any text set here goes out
     * unchanged.
     */
    private String lanip;
    private String mac;
    private String uid;
    private String tfile;
    private String version;
    /**
     * status is a plain string here, not an enum as in the point log bean, so any value is
     * accepted.
     */
    private String status;
    private String action;
    private String message;
    private String bcode;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getLanip() {
        return lanip;
    }

    public void setLanip(String lanip) {
        this.lanip = lanip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTfile() {
        return tfile;
    }

    public void setTfile(String tfile) {
        this.tfile = tfile;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBcode() {
        return bcode;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }
}
