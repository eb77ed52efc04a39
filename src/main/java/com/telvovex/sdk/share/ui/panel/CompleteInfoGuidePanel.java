package com.telvovex.sdk.share.ui.panel;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.view.CompleteInfoGuideDialog;

/**
 * Holder of a guide dialog in its activity: the activity and the dialog that the guide's steps
 * work with.
 */
public class CompleteInfoGuidePanel
{
  private NoxActivity activity;
  /**
   * Both fields start null and stay so until set. The getters return null until whoever builds the
   * guide sets them.
   */
  private CompleteInfoGuideDialog dialog;

  public final NoxActivity getActivity()
  {
    return this.activity;
  }

  public final void setActivity(NoxActivity activity)
  {
    this.activity = activity;
  }

  public final CompleteInfoGuideDialog getDialog()
  {
    return this.dialog;
  }

  public final void setDialog(CompleteInfoGuideDialog dialog)
  {
    this.dialog = dialog;
  }
}
