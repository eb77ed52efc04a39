package com.telvovex.sdk.upgrade.ui.presenter;

import android.app.DownloadManager;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.timer.PollTimer;
import com.telvovex.sdk.upgrade.UpgradeManager;
import com.telvovex.sdk.upgrade.info.UpgradeInfo;
import com.telvovex.sdk.upgrade.ui.view.UpgradingDialog;

/**
 * Each tick reads the download's state into the dialog: progress while it runs; when it ends,
 * the dialog's end state, and after a successful download the apk goes to the installer and the
 * screen closes with the install's result.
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
        if (dialog == null || dialog.getNoxActivity() == null) {
            stop();
            return;
        }
        UpgradeManager upgradeManager = this.controller.upgradeContext.getUpgradeManager();
        UpgradeInfo upgradeInfo = upgradeManager.getUpgradeState();
        upgradeInfo.setUrl(dialog.getModel().getUpgradeMode().getUpgradeUrl());
        dialog.getModel().setUpgradeInfo(upgradeInfo);
        if (upgradeInfo.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            stop();
            dialog.startDownload();
            ApiResult result = upgradeManager.installUpgrade();
            dialog.getNoxActivity().setCallback(result);
            dialog.getNoxActivity().finish();
        } else if (upgradeInfo.isForced()) {
            stop();
            dialog.startDownload();
        } else {
            dialog.refreshProgress();
        }
    }
}
