/*
 * Links a ModifyPassDialog to the user context. Each submit starts a new ChangePasswordTask, which
 * reads the dialog through this controller.
 */
package com.telvovex.sdk.share.ui.bindtel;

import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.view.ModifyPassDialog;
import com.telvovex.sdk.user.UserManager;

import java.lang.ref.WeakReference;

/**
 * @cat 修改密码控制器: runs the change of password of the modify-password dialog.
 */
public final class ChangePasswordController {

    static final String TAG = ChangePasswordController.class.getName();

    /**
     * Held weakly so the controller does not keep a closed dialog in memory; readers must expect
     * null.
     */
    final WeakReference<ModifyPassDialog> dialogRef;
    /**
     * Looked up from the service locator under "user_context" when the controller is built, so it
     * must be registered before the dialog is created.
     */
    final UserManager userContext;

    public ChangePasswordController(ModifyPassDialog dialog) {
        this.dialogRef = new WeakReference<ModifyPassDialog>(dialog);
        this.userContext = (UserManager) ServiceLocator.get("user_context");
    }

    public final void submit() {
        new ChangePasswordTask(this).execute();
    }
}
