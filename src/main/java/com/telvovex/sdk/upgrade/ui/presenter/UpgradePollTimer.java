package com.telvovex.sdk.upgrade.ui.presenter;

import android.app.DownloadManager;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.timer.PollTimer;
import com.telvovex.sdk.upgrade.UpgradeManager;
import com.telvovex.sdk.upgrade.info.UpgradeInfo;
import com.telvovex.sdk.upgrade.ui.view.UpgradingDialog;

/**
 * Each tick reads the download's state into the dialog: progress while it runs; when it ends,
 * the apk goes to the installer and the screen closes with the install's result, or the download
 * failed (an apk that fails its md5 check too) and the dialog's failure shows.
 */
final class UpgradePollTimer extends PollTimer {
    private final UpgradePollController controller;

    UpgradePollTimer(UpgradePollController controller, int interval) {
        super(interval);
        this.controller = controller;
    }

    @Override
    protected void onTick() {
        UpgradingDialog dialog = this.controller.dialogRef.get();
        // The dialog or its activity is gone, so polling stops and the timer does not outlive the
        // screen.
        if (dialog == null || dialog.getNoxActivity() == null) {
            stop();
            return;
        }
        UpgradeManager upgradeManager = this.controller.upgradeContext.getUpgradeManager();
        UpgradeInfo upgradeInfo = upgradeManager.getUpgradeState();
        // The url is copied from the entity on every tick.
        upgradeInfo.setUrl(dialog.getModel().getUpgradeMode().getUpgradeUrl());
        dialog.getModel().setUpgradeInfo(upgradeInfo);
        if (upgradeInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            // Polling stops before installing, so a finished download is installed only once.
            stop();
            ApiResult result = upgradeManager.installUpgrade();
            // an apk the upgrade does not install (1912, as when its md5 is not the server's) ends
            // as a failed download
            upgradeInfo.setUpgradeStatus(result.getCode());
            dialog.startDownload();
            // Only a successful install closes the screen with its result; any other code is left
            // to the dialog.
            if (result.getCode() == 0) {
                dialog.getNoxActivity().setCallback(result);
                dialog.getNoxActivity().finish();
            }
        } else if (upgradeInfo.isForced()) {
            // A forced state also ends polling and leaves the dialog to act on it.
            stop();
            dialog.startDownload();
        } else {
            dialog.refreshProgress();
        }
    }
}
