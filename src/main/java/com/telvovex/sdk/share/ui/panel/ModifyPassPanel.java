package com.telvovex.sdk.share.ui.panel;

import android.app.Activity;

import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.share.ui.view.ModifyPassDialog;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.nox.client.entity.KSUserEntity;

/**
 * Holder of the change-password dialog of the user centre.
 */
public final class ModifyPassPanel
{
  private NoxActivity activity;

  public static ModifyPassPanel create(NoxActivity noxActivity)
  {
    ModifyPassPanel panel = new ModifyPassPanel();
    panel.activity = noxActivity;
    return panel;
  }

  /**
   * Returns the NoxActivity as a plain Activity. The dialog uses it for its tip view and to
   * dismiss itself.
   */
  public final Activity getContext()
  {
    return this.activity;
  }

  /**
   * Shows the dialog that changes the given user's password.
   */
  public final void show(KSUserEntity user)
  {
    // Each show builds a new dialog holding the user whose password is to change.
    ModifyPassDialog dialog = ModifyPassDialog.newInstance(this);
    dialog.setUser(user);
    FragmentNavigator.showDialog(this.activity, dialog);
  }
}
