/*
 * Hosts several SDK screens in one activity, picking which to build from a ViewType extra on the
 * launching Intent when the activity first starts. Callbacks and listeners are passed in as
 * integer hashes and fetched from NavigationManager. Back presses and activity results go to the
 * fragment in the fragment_root container. The web view, consume and user center screens slide in
 * and out, with finish waiting for the exit animation. When the activity stops while finishing,
 * the ApiResult stored through setCallback goes to the ResourceHolder fetched in onCreate.
 */
package com.telvovex.sdk.ui.common.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.ui.callback.ResourceHolder;
import com.telvovex.sdk.common.ui.listener.ViewListener;
import com.telvovex.sdk.common.ui.navigation.NavigationManager;
import com.telvovex.sdk.common.ui.transition.VerticalSlideAnimators;
import com.telvovex.sdk.common.ui.util.ScreenMetrics;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.noxpay.ui.usercenter.ExitHandler;
import com.telvovex.sdk.noxpay.ui.usercenter.UserCenterHelper;
import com.telvovex.sdk.payment.ui.page.ConsumePage;
import com.telvovex.sdk.payment.ui.view.TabToolbarController;
import com.telvovex.sdk.share.ui.panel.BindTelPanel;
import com.telvovex.sdk.share.ui.panel.NoticePanel;
import com.telvovex.sdk.share.ui.panel.SharePanel;
import com.telvovex.sdk.share.ui.type.ViewType;
import com.telvovex.sdk.share.ui.view.WebViewCallback;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.upgrade.ui.controller.IndexController;
import com.telvovex.sdk.user.ui.controller.AntiIndulgenceController;
import com.telvovex.sdk.user.ui.controller.AutoLoginController;
import com.telvovex.sdk.user.ui.controller.LoginController;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;

public class NoxActivity
extends Activity {
    private static final String TAG = NoxActivity.class.getName();
    /**
     * Only the web view, consume and user center types set these; for every other type both stay
     * null, so finish() closes at once with no animation.
     */
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;
    private ViewType launchType;
    /**
     * Last value passed to setCallback; later calls overwrite earlier ones, and it is still null
     * when onStop delivers it if setCallback was never called.
     */
    private ApiResult callback;
    private View activityRoot;
    /**
     * Fetched in onCreate from NavigationManager by the PROCESS_HASH extra; if that yields null,
     * onStop delivers nothing.
     */
    ResourceHolder resourceHolder;
    private ProgressBar progressBar;
    private RelativeLayout toolbar;

    public void finish() {
        // Play the exit animation first; the listener finishes the activity when it ends.
        if (this.exitAnimator != null) {
            // activityRoot is looked up in onCreate after setContentView, so this animates the
            // whole screen.
            this.exitAnimator.setTarget(this.activityRoot);
            this.exitAnimator.start();
            // The listener calls finishSuper when the animation ends, so Activity.finish runs only
            // after the slide-out.
            this.exitAnimator.addListener(new NoxActivityFinishListener(this));
        } else {
            super.finish();
        }
    }

    /**
     * Reaches Activity.finish directly for NoxActivityFinishListener; calling the overridden
     * finish() there would start the exit animation again.
     */
    void finishSuper() {
        super.finish();
    }

    private void hideToolbar() {
        // The toolbar is null if the layout has no my_toolbar view, so callers can hide it without
        // checking.
        if (this.toolbar != null) {
            this.toolbar.setVisibility(View.GONE);
        }
    }

    public Resources getResources() {
        // Resources built from the activity's assets with the application's metrics and configuration.
        AssetManager assets = this.getAssets();
        Resources resources = this.getApplicationContext().getResources();
        return new Resources(assets, resources.getDisplayMetrics(), resources.getConfiguration());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.debug(TAG, "onActivityResult");
        // The container id is looked up by resource name at runtime; only a CommonFragment gets
        // the result, and anything else falls through to the default handling.
        Fragment fragment = this.getFragmentManager().findFragmentById(ResourceUtils.getId(this, "fragment_root"));
        if (fragment != null && fragment instanceof CommonFragment) {
            fragment.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onBackPressed() {
        Logger.debug(TAG, "onBackPressed");
        Fragment fragment = this.getFragmentManager().findFragmentById(ResourceUtils.getId(this, "fragment_root"));
        if (fragment != null) {
            // CommonFragment is tested first, so a fragment of both types only gets onBackPressed.
            // In these two branches super is not called, so the activity stays open unless the
            // fragment's handler closes it.
            if (fragment instanceof CommonFragment) {
                ((CommonFragment)fragment).onBackPressed();
            } else if (fragment instanceof WebViewCallback) {
                ((WebViewCallback)fragment).handleWebViewBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        Logger.debug(TAG, "onCreate" + this.hashCode());
        super.onCreate(bundle);
        Logger.info(TAG, "onCreate======savedInstance  not  null");
        this.getResources().getBoolean(ResourceUtils.getBoolId(this, "nox_is_land"));
        ScreenMetrics.reload(this);
        TabToolbarController.createInstance(this);
        // The launching Intent must carry this extra under ViewType's simple class name, because
        // the switch below dereferences it.
        this.launchType = (ViewType)this.getIntent().getSerializableExtra(ViewType.class.getSimpleName());
        // When the extra is missing the default -1 is used as the lookup key.
        int processHash = this.getIntent().getIntExtra("PROCESS_HASH", -1);
        this.resourceHolder = (ResourceHolder)NavigationManager.getInstance().removeCallback(processHash);
        // These three types get the shared slide animators, which are played on entry below and on
        // exit in finish().
        if (this.launchType == ViewType.VIEW_TYPE_COMMON_WEB_VIEW || this.launchType == ViewType.VIEW_TYPE_CONSUME || this.launchType == ViewType.VIEW_TYPE_USER_CENTER) {
            this.enterAnimator = VerticalSlideAnimators.getInstance(this).getEnterAnimator();
            this.exitAnimator = VerticalSlideAnimators.getInstance(this).getExitAnimator();
        } else {
            this.enterAnimator = null;
            this.exitAnimator = null;
        }
        this.setContentView(ResourceUtils.getLayoutId(this, "nox_activity_nox"));
        this.activityRoot = this.findViewById(ResourceUtils.getId(this, "activity_root"));
        this.toolbar = this.findViewById(ResourceUtils.getId(this, "my_toolbar"));
        this.progressBar = this.findViewById(ResourceUtils.getId(this, "progress_bar_top"));
        // Screens are built only on a fresh start; when the activity is recreated from saved
        // state, neither the switch nor the enter animation runs again.
        if (bundle == null) {
            switch (this.launchType) {
                case VIEW_TYPE_LOGIN: {
                    this.hideToolbar();
                    LoginController.create(this).showOrDismissLogin();
                    break;
                }
                case VIEW_TYPE_COMMON_WEB_VIEW: {
                    KSUserEntity user = (KSUserEntity)this.getIntent().getSerializableExtra("WEB_USER");
                    String url = this.getIntent().getStringExtra("WEB_URL");
                    String title = this.getIntent().getStringExtra("WEB_TITLE");
                    // The view listener is passed the same way as the ResourceHolder, as a hash
                    // looked up in NavigationManager, with -1 when it is absent.
                    int listenerHash = this.getIntent().getIntExtra("VIEW_LISTENER_HASH", -1);
                    ViewListener viewListener = (ViewListener)NavigationManager.getInstance().removeCallback(listenerHash);
                    SharePanel.create(this).showWithListener(url, title, user, viewListener);
                    View view = this.findViewById(ResourceUtils.getId(this, "activity_root"));
                    ObjectAnimator animator = VerticalSlideAnimators.getInstance(this).getEnterAnimator();
                    animator.setTarget(view);
                    animator.start();
                    break;
                }
                case VIEW_TYPE_BIND_TEL: {
                    this.hideToolbar();
                    String alertText = this.getIntent().getStringExtra("BIND_ALERT_TEXT");
                    BindTelPanel.create(this).show(alertText, new BindTelCallback(this));
                    break;
                }
                case VIEW_TYPE_AUTO_LOGIN: {
                    this.hideToolbar();
                    KSUserEntity user = (KSUserEntity)this.getIntent().getSerializableExtra("AUTO_LOGIN_USER");
                    AutoLoginController.create(this).login(user);
                    break;
                }
                case VIEW_TYPE_CONSUME: {
                    // The consume, notice and upgrade cases all read PARAM_DATA but cast it to
                    // different entity types, so the launcher must put in the type that matches
                    // the ViewType.
                    KSConsumeEntity consumeEntity = (KSConsumeEntity)this.getIntent().getSerializableExtra("PARAM_DATA");
                    ConsumePage.create(this).show(consumeEntity);
                    break;
                }
                case VIEW_TYPE_USER_CENTER: {
                    // The entry_ball event is tracked before the user center fragment is attached.
                    EventTracker.getInstance().track("entry_ball");
                    UserCenterHelper.create(this).attachFragment();
                    break;
                }
                case VIEW_TYPE_NOTICE: {
                    this.hideToolbar();
                    KSAppActiveLaunchEntity launchEntity = (KSAppActiveLaunchEntity)this.getIntent().getSerializableExtra("PARAM_DATA");
                    NoticePanel.create(this).showNotice(launchEntity);
                    break;
                }
                case VIEW_TYPE_UPGRADE: {
                    this.hideToolbar();
                    KSAppForceUpgradeEntity upgradeEntity = (KSAppForceUpgradeEntity)this.getIntent().getSerializableExtra("PARAM_DATA");
                    IndexController.getInstance(this).show(upgradeEntity);
                    break;
                }
                case VIEW_TYPE_EXIT: {
                    this.hideToolbar();
                    ExitHandler.create(this).show();
                    break;
                }
                // This is the last case, so control leaves the switch after it.
                case VIEW_TYPE_ANTI_INDULGENCE: {
                    this.hideToolbar();
                    String text = this.getIntent().getStringExtra("ANTI_INDULGENCE_TEXT");
                    AntiIndulgenceController.create(this).show(text);
                }
            }
            // This runs after the switch and is set only for the three animated types.
            if (this.enterAnimator != null) {
                this.enterAnimator.setTarget(this.activityRoot);
                this.enterAnimator.start();
            }
        }
    }

    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy" + this);
        super.onDestroy();
        // An activity destroyed without finishing (not one already finished) is finished.
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    protected void onPause() {
        Logger.debug(TAG, "onPause" + this);
        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    protected void onSaveInstanceState(Bundle bundle) {
        Logger.debug(TAG, "onSaveInstanceState" + this);
        super.onSaveInstanceState(bundle);
    }

    protected void onStop() {
        Logger.debug(TAG, "onStop" + this);
        super.onStop();
        // Hand the result back to the caller once the activity is going away.
        if (this.isFinishing() && this.resourceHolder != null) {
            this.resourceHolder.deliverResult(this.callback);
        }
    }

    public void setCallback(ApiResult apiResult) {
        this.callback = apiResult;
    }

    /**
     * Returns null before onCreate, or if the layout lacks progress_bar_top.
     */
    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public RelativeLayout getToolbar() {
        return this.toolbar;
    }

    public ApiResult getCallback() {
        return this.callback;
    }
}
