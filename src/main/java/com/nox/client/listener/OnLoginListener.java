package com.nox.client.listener;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;

/**
 * Told the result of a login or a verification of the user.
 */
public interface OnLoginListener {

    /**
     * The same callback serves both a login and a verification, and the KSUserEntity comes with
     * the event.
     */
    void finish(NoxEvent<KSUserEntity> event);
}
