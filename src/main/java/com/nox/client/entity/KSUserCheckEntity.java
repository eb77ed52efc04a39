/*
 * Carries uid, accessToken and appId together with the server's description. Its fields stay null
 * until set.
 */
package com.nox.client.entity;

public class KSUserCheckEntity extends KSBaseEntity {

    /**
     * The same three fields as KSUserHeartBeatEntity, declared separately here, so a change to one
     * class is not carried over to the other.
     */
    private String uid;
    private String accessToken;
    private String appId;
    /** The text the server gives with an anti-indulgence code. */
    private String description;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
