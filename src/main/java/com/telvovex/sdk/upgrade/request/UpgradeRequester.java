/*
 * Starts the server's force-upgrade check: each call builds a new ForceUpgradeTask in the upgrade
 * context, gives it the entity as its parameters, and runs it on the shared task pool, with the
 * result going to the caller's callback.
 */
package com.telvovex.sdk.upgrade.request;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.upgrade.UpgradeContext;
import com.telvovex.sdk.upgrade.forcetask.ForceUpgradeTask;

/**
 * Asks the server whether the app has to be upgraded.
 */
public final class UpgradeRequester {

    private final UpgradeContext upgradeContext;

    public UpgradeRequester(UpgradeContext upgradeContext) {
        this.upgradeContext = upgradeContext;
    }

    public void requestUpgrade(KSAppForceUpgradeEntity entity, ResultCallback<KSAppForceUpgradeEntity> callback) {
        // A new task per request, since a task object runs once; concurrent checks do not share
        // state here.
        ForceUpgradeTask task = ForceUpgradeTask.create(this.upgradeContext);
        // Registered before execution so the result cannot arrive before anyone is listening.
        task.registerCallback(callback);
        TaskParams params = new TaskParams();
        params.setEntity(entity);
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }
}
