package com.nox.client.entity;

/**
 * Device identity sent with every request. LogReporter reflects over its fields, so each one
 * keeps a getter named after it.
 */
public class KSDeviceEntity extends KSBaseEntity {

    /**
     * A new field needs both a getter and a setter, or fastjson neither writes nor reads it.
     */
    private String mac;
    private String imsi;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
