/*
 * Opens the SDK's screens by starting NoxActivity with a ViewType in the extras. For most screens
 * a new UI callback is created and stored in pendingCallbacks under its own hash code. That same
 * hash travels in the intent as PROCESS_HASH, or as VIEW_LISTENER_HASH for the web view. A
 * receiver holding the hash recovers the callback through removeCallback, which also drops it.
 * Static helpers request floating-window permission, forward status values to FloatWindowManager
 * while its service runs, and stop that service.
 */
package com.telvovex.sdk.common.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.common.ui.callback.UiCallback;
import com.telvovex.sdk.common.ui.listener.ViewListener;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.ui.type.ViewType;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.ui.ball.service.FloatWindowService;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.noxgroup.app.util.permissions.NoxPermissions;

/**
 * <PRE>
 *
 * Description ：view页面跳转，管理类
 *
 *
 * </PRE>
 */
public class NavigationManager {
    public static  boolean sFloatWindowChecked;
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static NavigationManager instance;
    static final String TAG = NavigationManager.class.getName();
    // callbacks waiting for NoxActivity, keyed by the hash passed as PROCESS_HASH
    private SparseArray<UiCallback> pendingCallbacks = new SparseArray<>();

    public static NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    /**
     * Builds an explicit intent to NoxActivity. The view type goes under ViewType's simple class
     * name and the hash under PROCESS_HASH. No FLAG_ACTIVITY_NEW_TASK is set, so the context must
     * be one Android lets start activities without it, such as an Activity.
     */
    private static void startActivityWithType(Context context, int callbackHash, ViewType type) {
        Intent intent = new Intent();
        intent.setClass(context, NoxActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ViewType.class.getSimpleName(), type);
        bundle.putInt("PROCESS_HASH", callbackHash);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startActivityWithType, plus the entity serialized under PARAM_DATA.
     */
    private static void startActivityWithEntity(Context context, int callbackHash, ViewType type, KSBaseEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, NoxActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_DATA", entity);
        bundle.putSerializable(ViewType.class.getSimpleName(), type);
        bundle.putInt("PROCESS_HASH", callbackHash);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Used by screens that need extras beyond type and hash; the caller fills the whole bundle,
     * including type and hash.
     */
    private static void startActivityWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, NoxActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so an Activity must be passed here. The outcome goes to
     * FloatPermissionCallback together with the showBall choice.
     */
    public static void requestFloatWindowPermission(Context context, boolean showBall) {
        NoxPermissions.requestFloatPermission((Activity) context, new FloatPermissionCallback(context, showBall));
    }

    public static void updateFloatWindowStatus(int status) {
        // While the service flag is false this only logs. FloatWindowManager is therefore reached
        // only when FloatWindowService reports itself running.
        if (!FloatWindowService.isRunning) {
            Logger.log(TAG, "IS_SERVICE_RUNNING=" + FloatWindowService.isRunning);
            return;
        }
        Logger.log(TAG, "status=" + status);
        FloatWindowManager floatWindowManager = FloatWindowManager.getInstance();
        // Status 1 refreshes the dot and then updates the UI. Status 12 only updates the UI. Any
        // other value is ignored after the log line.
        switch (status) {
            case 1:
                Logger.log(TAG, "OPEN=");
                floatWindowManager.refreshDot();
                floatWindowManager.updateUI(status);
                break;
            case 12:
                Logger.log(TAG, "CLOSE=");
                floatWindowManager.updateUI(status);
                break;
        }
    }

    public static void stopBallService(Context context) {
        Logger.log(TAG, "stopBallService");
        // stopService is issued only while the running flag is set; a call while stopped does
        // nothing beyond the log.
        if (FloatWindowService.isRunning)
            context.stopService(new Intent(context, FloatWindowService.class));
    }

    /**
     * Returns null if nothing is stored under the hash. Either way no entry remains afterwards, so
     * a second call with the same hash returns null.
     */
    public final UiCallback removeCallback(int callbackHash) {
        UiCallback callback = pendingCallbacks.get(callbackHash);
        pendingCallbacks.remove(callbackHash);
        return callback;
    }

    /**
     * The only opener here that sets FLAG_ACTIVITY_NEW_TASK, so it also works with a non-Activity
     * context such as the application context.
     */
    public final synchronized void openUserCenter(Context context) {
        UserCenterCallback uiCallback = new UserCenterCallback(this);
        // The callback's hash code serves both as the map key and as the PROCESS_HASH extra. It is
        // stored before startActivity, so the entry already exists when the intent is sent.
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);

        ViewType type = ViewType.VIEW_TYPE_USER_CENTER;
        Intent intent = new Intent();
        intent.setClass(context, NoxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ViewType.class.getSimpleName(), type);
        bundle.putInt("PROCESS_HASH", callbackHash);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final synchronized void openLogin(Context context, ConfigCallback callback) {
        LoginCallback uiCallback = new LoginCallback(this, callback);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        startActivityWithType(context, callbackHash, ViewType.VIEW_TYPE_LOGIN);
    }

    /**
     * Picks login or auto-login by whether the current user from the "user_context" service has an
     * account, per ShareUiUtils.hasAccount. openLogin registers its own LoginCallback, so exactly
     * one callback is stored on either path.
     */
    public final synchronized void openLoginOrAutoLogin(Context context, ConfigCallback callback, boolean isGuestUser) {
        KSUserEntity currentUser = ((UserManager) ServiceLocator.get("user_context")).getCurrentUser();
        if (!ShareUiUtils.hasAccount(currentUser)) {
            openLogin(context, callback);
        } else {
            AutoLoginCallback uiCallback = new AutoLoginCallback(this, callback);
            int callbackHash = uiCallback.hashCode();
            pendingCallbacks.put(callbackHash, uiCallback);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ViewType.class.getSimpleName(), ViewType.VIEW_TYPE_AUTO_LOGIN);
            bundle.putInt("PROCESS_HASH", callbackHash);
            // The same user that passed the account check is handed to the auto-login screen under
            // AUTO_LOGIN_USER.
            bundle.putSerializable("AUTO_LOGIN_USER", currentUser);
            startActivityWithBundle(context, bundle);
        }
    }

    /**
     * The launch entity is passed as PARAM_DATA with type VIEW_TYPE_NOTICE, through the same
     * helper the upgrade and consume screens use.
     */
    public final void openNotice(Context context, KSAppActiveLaunchEntity data, ConfigCallback callback) {
        NoticeCallback uiCallback = new NoticeCallback(this, callback);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        startActivityWithEntity(context, callbackHash, ViewType.VIEW_TYPE_NOTICE, data);
    }

    public final synchronized void openForceUpgrade(Context context, KSAppForceUpgradeEntity data, ConfigCallback callback) {
        UpgradeCallback uiCallback = new UpgradeCallback(this, callback);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        startActivityWithEntity(context, callbackHash, ViewType.VIEW_TYPE_UPGRADE, data);
    }

    public final synchronized void openConsume(Context context, KSConsumeEntity data, ConfigCallback callback) {
        ConsumeCallback uiCallback = new ConsumeCallback(this, callback);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        startActivityWithEntity(context, callbackHash, ViewType.VIEW_TYPE_CONSUME, data);
    }

    /**
     * Like openUserCenter, the callback gets no ConfigCallback. The message text travels under
     * ANTI_INDULGENCE_TEXT.
     */
    public final synchronized void openAntiIndulgence(Context context, String text) {
        AntiIndulgenceCallback uiCallback = new AntiIndulgenceCallback(this);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ViewType.class.getSimpleName(), ViewType.VIEW_TYPE_ANTI_INDULGENCE);
        bundle.putInt("PROCESS_HASH", callbackHash);
        bundle.putString("ANTI_INDULGENCE_TEXT", text);
        startActivityWithBundle(context, bundle);
    }

    /**
     * The alert text travels under BIND_ALERT_TEXT; the ConfigCallback is wrapped in a
     * BindTelCallback.
     */
    public final void openBindTel(Context context, String text, ConfigCallback callback) {
        BindTelCallback uiCallback = new BindTelCallback(this, callback);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ViewType.class.getSimpleName(), ViewType.VIEW_TYPE_BIND_TEL);
        bundle.putInt("PROCESS_HASH", callbackHash);
        bundle.putString("BIND_ALERT_TEXT", text);
        startActivityWithBundle(context, bundle);
    }

    /**
     * The listener itself is stored, not a wrapper, and only when it is non-null. Storing it in
     * pendingCallbacks requires ViewListener to be a UiCallback type.
     */
    public final synchronized void openWebView(Context context, String url, String title,
            KSUserEntity data, ViewListener callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ViewType.class.getSimpleName(), ViewType.VIEW_TYPE_COMMON_WEB_VIEW);
        if (callback != null) {
            int callbackHash = callback.hashCode();
            pendingCallbacks.put(callbackHash, callback);
            // A different key from PROCESS_HASH. When no listener is given, the key is absent, so
            // a reader must treat a missing key as no listener.
            bundle.putInt("VIEW_LISTENER_HASH", callbackHash);
        }

        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        bundle.putSerializable("WEB_USER", data);
        startActivityWithBundle(context, bundle);
    }

    /**
     * Opened with the plain type-and-hash intent, like the login screen.
     */
    public final synchronized void openExit(Context context, ConfigCallback callback) {
        ExitCallback uiCallback = new ExitCallback(this, callback);
        int callbackHash = uiCallback.hashCode();
        pendingCallbacks.put(callbackHash, uiCallback);
        startActivityWithType(context, callbackHash, ViewType.VIEW_TYPE_EXIT);
    }
}
