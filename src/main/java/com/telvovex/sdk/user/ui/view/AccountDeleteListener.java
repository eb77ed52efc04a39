/*
 * Removes a saved account when its delete control is tapped, deletes that user through the
 * "user_context" service, then resizes or hides LoginDialog's account list and logs the click to
 * both trackers. It reads and writes the dialog's package-private fields, so it works only after
 * LoginDialog.onStart has bound them.
 */
package com.telvovex.sdk.user.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.user.ui.adapter.AccountAdapter;
import com.nox.client.entity.KSUserEntity;

/**
 * 删除账户
 */

final class AccountDeleteListener implements AccountAdapter.AccountDeleteCallback {
    private LoginDialog dialog;

    AccountDeleteListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDelete(int position) {
        // The item is removed from the saved list and from this device's users, but the size is
        // read from the shown list, so the height follows whatever the shown list holds.
        KSUserEntity deleted = dialog.loginModel.getSavedAccounts().remove(position);
        ((UserManager) ServiceLocator.get("user_context")).deleteUser(deleted);
        int size = dialog.loginModel.getShownAccounts().size();

        if (size > 0) {
            // From 1 to 3 shown items the list height becomes items times the nox_height
            // dimension, e.g. 2 items at 48 px give 96 px; with 4 or more the height set earlier
            // is left alone.
            if (size < 4) {
                ViewGroup.LayoutParams params = dialog.accountList.getLayoutParams();
                params.height = (int) (size * dialog.getResources().getDimension(ResourceUtils.getDimenId(dialog.context,
                        "nox_height")));
                dialog.accountList.requestLayout();
            }
        } else {
            // With no shown items left, the list, separator and toggle are all hidden.
            dialog.accountList.setVisibility(View.GONE);
            dialog.accountSeparator.setVisibility(View.GONE);
            dialog.accountToggle.setVisibility(View.GONE);
        }
        // The same click is sent to both the log reporter and the event tracker.
        dialog.tracker.logClick("90", "nox_login", "LoginDialog", "btn_account_del");
        dialog.eventReporter.trackActionEvent("nox_login", "click", "LoginDialog", "btn_account_del");

    }
}
