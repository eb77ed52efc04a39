/*
 * A holder for the launch entity that a notice page reads; it stays null until it is set.
 */
package com.telvovex.sdk.share.ui.model;

import com.nox.client.entity.KSAppActiveLaunchEntity;

/**
 * The launch notice a notice page shows.
 */
public final class NoticeModel {

    private KSAppActiveLaunchEntity launchEntity;

    public final KSAppActiveLaunchEntity getLaunchEntity() {
        return launchEntity;
    }

    public final void setLaunchEntity(KSAppActiveLaunchEntity launchEntity) {
        this.launchEntity = launchEntity;
    }
}
