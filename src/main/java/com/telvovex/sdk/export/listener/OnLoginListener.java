package com.telvovex.sdk.export.listener;

import com.telvovex.sdk.export.entity.KSUserEntity;

/**
 * Told the result of a login or a verification of the user.
 */
public interface OnLoginListener {

    /**
     * The event's object, when set, is the user logged in or verified.
     */
    void finish(NoxEvent<KSUserEntity> event);
}
