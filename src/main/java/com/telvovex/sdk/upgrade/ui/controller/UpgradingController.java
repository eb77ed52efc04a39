/*
 * Replaces a previous dialog with the download's progress dialog and, on cancel, removes the
 * download through the upgrade manager before closing the activity. Each getInstance call returns
 * a new controller tied to one NoxActivity. The upgrade manager is looked up through
 * ServiceLocator under "upgrade_context", so that entry must be registered before cancel runs.
 * IndexPresenter and DownloadController.retry both call show, passing the dialog that is being
 * replaced.
 */
package com.telvovex.sdk.upgrade.ui.controller;

import android.app.DialogFragment;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.loader.ClearDownloadCallback;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.upgrade.UpgradeContext;
import com.telvovex.sdk.upgrade.ui.view.UpgradingDialog;

/**
 * The upgrade's download in progress.
 */
public class UpgradingController {

    private final NoxActivity activity;

    private UpgradingController(NoxActivity activity) {
        this.activity = activity;
    }

    public static UpgradingController getInstance(NoxActivity activity) {
        return new UpgradingController(activity);
    }

    public NoxActivity getActivity() {
        return this.activity;
    }

    /**
     * Shows the download's progress in place of the given dialog.
     */
    public void show(DialogFragment current, KSAppForceUpgradeEntity entity) {
        // The model gets the entity because the poll timer reads the upgrade url from it on every
        // tick.
        UpgradingDialog dialog = UpgradingDialog.newInstance(this);
        dialog.getModel().setUpgradeMode(entity);
        FragmentNavigator.replaceDialog(this.activity, current, dialog);
    }

    /**
     * The download is removed and the screen closes without upgrading.
     */
    public void cancel() {
        UpgradeContext upgradeContext = (UpgradeContext) ServiceLocator.get("upgrade_context");
        // The download is cancelled before finish so no apk keeps downloading once the screen is
        // gone. The activity's callback stays as it was set earlier: -1 when the offer screen set
        // it.
        upgradeContext.getUpgradeManager().cancelDownload(new ClearDownloadCallback(upgradeContext));
        this.activity.finish();
    }
}
