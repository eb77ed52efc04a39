/*
 * Shows web pages inside an activity through one CommonWebViewFragment per panel, using the
 * toolbar's back icon, close icon and title view that create looks up. Each show method sets the
 * fragment model's URL, and for some methods the user entity or close listener, then sets the
 * title and shows the fragment in the "fragment_root" container. showShare first fetches content
 * from the ShareController registered as "share_context", then shows it. hideAll undoes the
 * progress and close-icon state and goes back.
 */
package com.telvovex.sdk.share.ui.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.listener.CloseListener;
import com.telvovex.sdk.common.ui.listener.ViewListener;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ShareController;
import com.telvovex.sdk.share.ui.view.CommonWebViewFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSUserEntity;

public class SharePanel
{
  private static String TAG = SharePanel.class.getName();
  private NoxActivity activity;
  private ImageView backIcon;
  private ImageView closeIcon;
  private ProgressBar progressBar;
  private TextView titleView;
  private CommonWebViewFragment webFragment;
  /**
   * Set to true only by showVisibleView and never reset in this class, and isVisible reports it.
   */
  private boolean visible;

  public static SharePanel create(NoxActivity noxActivity)
  {
    SharePanel sharePanel = new SharePanel();
    sharePanel.activity = noxActivity;
    RelativeLayout layout = sharePanel.activity.getToolbar();
    sharePanel.backIcon = layout.findViewById(ResourceUtils.getId(sharePanel.activity, "icon_back"));
    sharePanel.closeIcon = layout.findViewById(ResourceUtils.getId(sharePanel.activity, "icon_close"));
    sharePanel.titleView = layout.findViewById(ResourceUtils.getId(sharePanel.activity, "title"));
    // The progress bar is the activity's own, not a toolbar child, so hideAll affects the whole
    // activity.
    sharePanel.progressBar = sharePanel.activity.getProgressBar();
    // The progress bar is shown as soon as a panel is created.
    sharePanel.progressBar.setVisibility(View.VISIBLE);
    // Every show method reuses this fragment, so each call overwrites the URL and other model
    // values left by the last one.
    sharePanel.webFragment = CommonWebViewFragment.newInstance(sharePanel);

    return sharePanel;
  }

  public final void showRule()
  {
    // The rule page uses showWebViewFragment instead of showFragment. Its title comes from the
    // "nox_use_rule" string resource.
    this.webFragment.getModel().setUrl("http://events.sdkvendor-cn.example/sdk/rules/exclusive");
    this.titleView.setText(this.activity.getResources().getString(ResourceUtils.getStringId(this.activity, "nox_use_rule")));
    FragmentNavigator.showWebViewFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.webFragment);
  }

  public final void showNewView(KSUserEntity userEntity, String url, String title)
  {
    this.webFragment.getModel().setUrl(url);
    this.webFragment.getModel().setUserEntity(userEntity);
    this.titleView.setText(title);
    // The model is filled in before the fragment is shown, so the fragment has the URL and user
    // when it appears.
    FragmentNavigator.showFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.webFragment);
    Logger.log(TAG, "onShowNewView"); }

  /**
   * The share: its page, title and image (in Base64), as the platform gives them for the game.
   */
  public final void showShare(final KSUserEntity userEntity)
  {
    ((ShareController) ServiceLocator.get("share_context")).fetchShareContent(new ConfigCallback<KSCommonEntity>() {
      @Override
      public void finish(ApiResult<KSCommonEntity> result) {
        // Only code 0 leads to a view. Any other code is dropped without notice, and a code of 0
        // with null data would throw.
        if (result.getCode() == 0) {
          // The image is put into the model before showNewView shows the fragment, so the page has
          // it when it loads.
          webFragment.getModel().setImageData((String) result.getData().getParams("image"));
          showNewView(userEntity, (String) result.getData().getParams("url"), (String) result.getData().getParams("title"));
        }
      }
    });
  }

  public final void showTitledView(String url, String title) {
    this.webFragment.getModel().setUrl(url);
    this.titleView.setText(title);
    FragmentNavigator.showFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.webFragment);
  }

  public final void showVisibleView(KSUserEntity userEntity, String url, String title) {
    // The toolbar is made visible, and the flag is set, before the view is shown.
    this.activity.getToolbar().setVisibility(View.VISIBLE);
    this.visible = true;
    showNewView(userEntity, url, title);
  }

  public final void showWithListener(String url, String title, KSUserEntity userEntity, ViewListener closeListener) {
    // The close listener is set before the fragment is shown, and it stays on the shared fragment
    // for later show calls.
    this.webFragment.setCloseListener(closeListener);
    this.webFragment.getModel().setUrl(url);
    this.webFragment.getModel().setUserEntity(userEntity);
    this.titleView.setText(title);
    FragmentNavigator.showFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.webFragment);
  }

  /**
   * Hides the progress bar and close icon, then pops the fragment back stack.
   */
  public final void hideAll()
  {
    this.progressBar.setVisibility(View.GONE);
    this.closeIcon.setVisibility(View.GONE);
    FragmentNavigator.goBack(this.activity);
  }

  public final NoxActivity getActivity()
  {
    return this.activity;
  }

  public final ImageView getBackIcon()
  {
    return this.backIcon;
  }

  public final ImageView getCloseIcon()
  {
    return this.closeIcon;
  }

  public final ProgressBar getProgressBar()
  {
    return this.progressBar;
  }

  public final boolean isVisible()
  {
    return this.visible;
  }
  /**
   * Opens the bind-telephone dialog over this panel's activity; the listener is told how it was
   * closed.
   */
  public final void showBindTel(CloseListener listener) {
    // A new BindTelPanel is built for each call, and null is passed as its first argument.
    BindTelPanel.create(this.activity).show(null, listener);
  }

  public final void showTicket() {
    // The ticket page reuses the rule title resource "nox_use_rule" and the same
    // showWebViewFragment route as showRule.
    this.webFragment.getModel().setUrl("http://events.sdkvendor-cn.example/sdk/rules/ticket");
    this.titleView.setText(this.activity.getResources().getString(ResourceUtils.getStringId(this.activity, "nox_use_rule")));
    FragmentNavigator.showWebViewFragment(this.activity, ResourceUtils.getId(this.activity, "fragment_root"), this.webFragment);
  }
}
