package com.telvovex.sdk.share.ui.model;

import com.nox.client.entity.KSUserEntity;

/**
 * @cat 绑定手机数据: the alert shown above the inputs and the user being bound.
 */
public final class BindTelModel {

    /**
     * The user the bind tasks send. They read it from here when they run, not when the dialog
     * opens.
     */
    private KSUserEntity user;
    /**
     * Set by BindTelPanel.show before the dialog is shown, and may be null.
     */
    private String alertText;

    public final KSUserEntity getUser() {
        return user;
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    public final String getAlertText() {
        return alertText;
    }

    public final void setAlertText(String alertText) {
        this.alertText = alertText;
    }
}
