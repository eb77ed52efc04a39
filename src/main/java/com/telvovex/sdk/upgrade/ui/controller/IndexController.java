/*
 * Opens the upgrade offer dialog over a NoxActivity and closes that activity when the user
 * declines. Each getInstance call builds a new controller that holds only the activity, so no
 * state carries over between screens. show must run before any choice is made, because it sets the
 * activity's result that skip leaves in place.
 */
package com.telvovex.sdk.upgrade.ui.controller;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.upgrade.ui.view.UpgradeIndexDialog;

/**
 * The upgrade screen's offer: upgrade now, or (when not forced) go on without.
 */
public class IndexController {

    private final NoxActivity activity;

    private IndexController(NoxActivity activity) {
        this.activity = activity;
    }

    public static IndexController getInstance(NoxActivity activity) {
        return new IndexController(activity);
    }

    /**
     * Leaving the screen without upgrading reports -1.
     */
    public void show(KSAppForceUpgradeEntity entity) {
        // The callback is set before the dialog opens so that every way out of the screen, skip
        // included, reports -1 unless a later step replaces it, as the poll timer does after a
        // successful install.
        this.activity.setCallback(new ApiResult<KSAppForceUpgradeEntity>(-1));
        UpgradeIndexDialog dialog = UpgradeIndexDialog.newInstance(this);
        // The dialog's model carries the entity to the next steps; IndexPresenter reads its
        // upgrade url from there.
        dialog.getModel().setUpgradeMode(entity);
        FragmentNavigator.showDialog(this.activity, dialog);
    }

    public void skip() {
        // The callback set in show is left as it is, so declining ends the screen with code -1.
        this.activity.finish();
    }
}
