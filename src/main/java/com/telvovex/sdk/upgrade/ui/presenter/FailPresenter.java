package com.telvovex.sdk.upgrade.ui.presenter;

import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.upgrade.UpgradeContext;
import com.telvovex.sdk.upgrade.ui.view.UpgradeFailDialog;

/**
 * Gives the failed download's screen the reason the download stopped as its title.
 */
public class FailPresenter {

    public FailPresenter(UpgradeFailDialog dialog) {
        UpgradeContext upgradeContext = (UpgradeContext) ServiceLocator.get("upgrade_context");
        String reason = upgradeContext.getUpgradeManager().getUpgradeState().getReason();
        // A null or empty reason leaves the title unset, so the layout's text shows.
        if (reason != null && reason.length() > 0) {
            dialog.getModel().setTitle(reason);
        }
    }
}
