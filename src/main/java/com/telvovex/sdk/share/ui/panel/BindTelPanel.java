package com.telvovex.sdk.share.ui.panel;

import android.app.Activity;

import com.telvovex.sdk.common.ui.listener.CloseListener;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.share.ui.view.BindTelDialog;

/**
 * Holder of the bind-telephone dialog in its activity.
 */
public final class BindTelPanel
{
  private Activity activity;

  public static BindTelPanel create(Activity activity)
  {
    BindTelPanel panel = new BindTelPanel();
    panel.activity = activity;
    return panel;
  }

  public final Activity getContext()
  {
    return this.activity;
  }

  /**
   * Shows the dialog with the alert text, if any, above the inputs; the listener is told how it
   * was closed.
   */
  public final void show(String alertText, CloseListener listener)
  {
    // Each call builds a new dialog. The alert text goes on its model before it is shown.
    BindTelDialog dialog = BindTelDialog.newInstance(this);
    dialog.getModel().setAlertText(alertText);
    // The listener belongs to this dialog only. A later show makes another dialog with its own
    // listener.
    dialog.setCloseListener(listener);
    FragmentNavigator.showDialog(this.activity, dialog);
  }
}
