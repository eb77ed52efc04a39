package com.telvovex.sdk.upgrade.ui.presenter;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.upgrade.ui.controller.DownloadController;
import com.telvovex.sdk.upgrade.ui.controller.UpgradingController;
import com.telvovex.sdk.upgrade.ui.view.UpgradeIndexDialog;

/**
 * Acts on the upgrade offer.
 */
public class IndexPresenter {

    private final UpgradeIndexDialog dialog;

    public IndexPresenter(UpgradeIndexDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Starts the download of the upgrade and shows its progress in place of the offer.
     */
    public void upgradeNow() {
        KSAppForceUpgradeEntity entity = this.dialog.getModel().getUpgradeMode();
        // The download starts before its progress replaces the offer; the url comes from the
        // offer's own entity.
        DownloadController.getInstance(this.dialog.getNoxActivity()).start(entity, entity.getUpgradeUrl());
        UpgradingController.getInstance(this.dialog.getNoxActivity()).show(this.dialog, entity);
    }
}
