/*
 * Wraps one request: the signing method, the app, device, user and role beans, the version and
 * channel, and the task content as a string. Its toString nests each inner bean's JSON, so a
 * change to any inner bean changes the body's JSON text.
 */
package com.nox.client.entity;

/**
 * Request envelope posted by NoxTask; contentBody carries the (encrypted) JSON of the task entity.
 */
public class KSBodyEntity extends KSBaseEntity {

    /**
     * signMethod is a primitive int, so an unset value serializes as 0.
     */
    private int signMethod;
    private KSAppEntity app;
    private KSDeviceEntity device;
    private String version;
    private String channelNum;
    private KSUserEntity user;
    private KSUserRoleEntity userRole;
    /**
     * contentBody is one string that this bean never parses, so it appears in the JSON as a
     * quoted, escaped string and not as a nested object.
     */
    private String contentBody;

    public int getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(int signMethod) {
        this.signMethod = signMethod;
    }

    public KSAppEntity getApp() {
        return app;
    }

    public void setApp(KSAppEntity app) {
        this.app = app;
    }

    public KSDeviceEntity getDevice() {
        return device;
    }

    public void setDevice(KSDeviceEntity device) {
        this.device = device;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public KSUserEntity getUser() {
        return user;
    }

    public void setUser(KSUserEntity user) {
        this.user = user;
    }

    public KSUserRoleEntity getUserRole() {
        return userRole;
    }

    public void setUserRole(KSUserRoleEntity userRole) {
        this.userRole = userRole;
    }

    public String getContentBody() {
        return contentBody;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }
}
