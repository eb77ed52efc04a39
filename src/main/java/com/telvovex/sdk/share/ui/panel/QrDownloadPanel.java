/*
 * Gives a QR download screen access to the activity's toolbar. create looks up the back icon and
 * title view by resource name and exposes them through getters, and hide pops the fragment back
 * stack.
 */
package com.telvovex.sdk.share.ui.panel;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.share.ui.view.QrDownloadFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

public class QrDownloadPanel
{
  private NoxActivity activity;
  private ImageView iconBack;
  private TextView titleView;

  public static QrDownloadPanel create(NoxActivity noxActivity)
  {
    QrDownloadPanel qrDownloadPanel = new QrDownloadPanel();
    qrDownloadPanel.activity = noxActivity;
    // The toolbar must already exist on the activity, or the lookups below throw
    // NullPointerException.
    RelativeLayout layout = qrDownloadPanel.activity.getToolbar();
    // Ids are resolved by name through ResourceUtils. findViewById returns null if the toolbar has
    // no view with that id.
    qrDownloadPanel.iconBack = layout.findViewById(ResourceUtils.getId(qrDownloadPanel.activity, "icon_back"));
    layout.findViewById(ResourceUtils.getId(qrDownloadPanel.activity, "progress_bar"));
    qrDownloadPanel.titleView = layout.findViewById(ResourceUtils.getId(qrDownloadPanel.activity, "title"));
    QrDownloadFragment.newInstance(qrDownloadPanel);
    return qrDownloadPanel;
  }

  public final void hide()
  {
    // Goes back in the activity's fragment stack. It does not touch the toolbar views found at
    // creation.
    FragmentNavigator.goBack(this.activity);
  }

  public final NoxActivity getActivity()
  {
    return this.activity;
  }

  public final ImageView getIconBack() {
    return this.iconBack;
  }

  public final TextView getTitleView() {
    return this.titleView;
  }
}
