package com.telvovex.sdk.upgrade.ui.model;

import com.nox.client.entity.KSAppForceUpgradeEntity;

import java.io.Serializable;

/**
 * What the upgrade screen offers: the server's upgrade, forced or not.
 */
public class IndexModel implements Serializable {

    /**
     * The model is Serializable, but it can be written only if this entity is serializable too.
     */
    private KSAppForceUpgradeEntity upgradeMode;

    public KSAppForceUpgradeEntity getUpgradeMode() {
        return upgradeMode;
    }

    public void setUpgradeMode(KSAppForceUpgradeEntity upgradeMode) {
        this.upgradeMode = upgradeMode;
    }
}
