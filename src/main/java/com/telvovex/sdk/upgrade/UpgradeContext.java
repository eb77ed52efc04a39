package com.telvovex.sdk.upgrade;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;

/**
 * The context of the app's force upgrade: UpgradeManager and its screens work in it.
 */
public class UpgradeContext extends AbstractContext {

    private UpgradeManager upgradeManager;

    public UpgradeContext(AbstractContext parent, Context context) {
        super(parent, context);
    }

    /**
     * The one UpgradeManager of this context, made on first use.
     */
    public synchronized UpgradeManager getUpgradeManager() {
        // Synchronized so that concurrent first calls share one manager, built with the app entity
        // current at that time.
        if (upgradeManager == null) {
            upgradeManager = new UpgradeManager(this, getContext(), getAppEntity());
        }
        return upgradeManager;
    }
}
