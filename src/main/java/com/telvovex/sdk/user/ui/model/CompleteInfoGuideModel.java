package com.telvovex.sdk.user.ui.model;

import com.telvovex.sdk.common.result.ApiResult;
import com.nox.client.entity.KSUserEntity;

/**
 * 引导窗口数据: the message and button texts of a guide dialog, the user it is about and the login
 * result it hands to the activity when it closes.
 */
public final class CompleteInfoGuideModel {

    /**
     * All fields start null, and the guide dialogs put them straight into views, so fill them
     * before the view is made.
     */
    private String message;
    private String cancelText;
    private String confirmText;
    private KSUserEntity user;
    /**
     * Holds the login result despite the name. Set it before the guide closes; otherwise the
     * activity is given null.
     */
    private ApiResult<KSUserEntity> callback;

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getCancelText() {
        return cancelText;
    }

    public final void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public final String getConfirmText() {
        return confirmText;
    }

    public final void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public final KSUserEntity getUser() {
        return user;
    }

    public final void setUser(KSUserEntity user) {
        this.user = user;
    }

    public final ApiResult<KSUserEntity> getCallback() {
        return callback;
    }

    public final void setCallback(ApiResult<KSUserEntity> callback) {
        this.callback = callback;
    }
}
