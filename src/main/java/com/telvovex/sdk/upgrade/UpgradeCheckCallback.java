package com.telvovex.sdk.upgrade;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.config.callback.ConfigCallback;

import java.util.List;

/**
 * The server's answer to an upgrade check, whose code ForceUpgradeTask puts in totalRecords: with
 * code 0 and a download address the upgrade screen opens and the caller gets its result when it
 * closes; else the caller gets the code (0 when there is nothing to upgrade).
 */
final class UpgradeCheckCallback implements ResultCallback<KSAppForceUpgradeEntity> {
    private final UpgradeManager upgradeManager;
    private final ConfigCallback callback;

    UpgradeCheckCallback(UpgradeManager upgradeManager, ConfigCallback callback) {
        this.upgradeManager = upgradeManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NoxResult<KSAppForceUpgradeEntity> result) {
        // A missing code counts as 0.
        int code = result.getTotalRecords() != null ? result.getTotalRecords() : 0;
        List<KSAppForceUpgradeEntity> list = result.getList();
        // Only the first entity is used; a null or empty list means there is nothing to upgrade.
        KSAppForceUpgradeEntity entity = list != null && !list.isEmpty() ? list.get(0) : null;
        // The screen opens only with code 0 and a non-empty url. The callback goes along to the
        // screen, which answers it when it closes, so it is not answered here.
        if (code == 0 && entity != null && entity.getUpgradeUrl() != null && !entity.getUpgradeUrl().equals("")) {
            NavigationManager.getInstance().openForceUpgrade(this.upgradeManager.context, entity, this.callback);
        } else {
            this.callback.finish(new ApiResult<KSAppForceUpgradeEntity>(code, result.getMessage()));
        }
    }

    @Override
    public void onFailure(NoxResult<KSAppForceUpgradeEntity> result) {
        // A failed request passes on its status, not the code in totalRecords.
        this.callback.finish(new ApiResult<KSAppForceUpgradeEntity>(result.getStatus(), result.getMessage()));
    }
}
