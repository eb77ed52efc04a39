/*
 * Hosts a notice screen in an activity through one NoticeFragment created along with the panel.
 * showNotice stores an ApiResult with status -1 as the activity's callback value, puts the launch
 * entity into the fragment's model and shows the fragment in the "fragment_root" container.
 * showMessage and showForUser each build a new SharePanel on the same activity for web content.
 * hide pops the activity's fragment back stack.
 */
package com.telvovex.sdk.share.ui.panel;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.view.NoticeFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.nox.client.entity.KSAppActiveLaunchEntity;

public final class NoticePanel
{
  private NoxActivity activity;
  private NoticeFragment noticeFragment;

  public static NoticePanel create(NoxActivity noxActivity)
  {
    NoticePanel noticePanel = new NoticePanel();
    noticePanel.activity = noxActivity;
    // The fragment gets this panel, and the same fragment instance is reused by every showNotice
    // call.
    noticePanel.noticeFragment = NoticeFragment.newInstance(noticePanel);
    return noticePanel;
  }

  public final void hide()
  {
    FragmentNavigator.goBack(this.activity);
  }

  public final void showNotice(KSAppActiveLaunchEntity activeLaunchEntity)
  {
    // The -1 result is set before the fragment appears, so the activity holds it from the moment
    // the notice is shown.
    this.activity.setCallback(new ApiResult(-1));
    this.noticeFragment.getModel().setLaunchEntity(activeLaunchEntity);
    FragmentNavigator.showFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.noticeFragment);
  }

  public final void showMessage(String url, String title)
  {
    SharePanel.create(this.activity).showTitledView(url, title);
  }

  public final NoxActivity getActivity()
  {
    return this.activity;
  }

  public final void showForUser(String url, String title)
  {
    // The cast assumes the "user_context" entry is a UserManager. Any other type throws
    // ClassCastException.
    UserManager userContext = (UserManager)ServiceLocator.get("user_context");
    SharePanel.create(this.activity).showVisibleView(userContext.getUser(), url, title);
  }
}
