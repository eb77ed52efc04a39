package com.telvovex.sdk.common.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSUserEntity;
import com.nox.client.entity.KSUserRoleEntity;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.stat.PointLogger;

/**
 * One context of the SDK in a tree under the root context: the Android context, the app, and the
 * session's user and role (kept by the root and shared by every context under it), a handler on
 * the main thread and the loggers.
 */
public abstract class AbstractContext {

    private final AbstractContext parent;
    protected Context context;
    protected Context appContext;
    protected KSAppEntity appEntity;
    protected KSUserEntity currentUser;
    protected KSUserRoleEntity userRole;
    protected Handler handler;
    public PointLogger pointLogger;
    protected SensorsTracker tracker;
    protected LogReporter gameLogger;

    /**
     * A context with no app of its own; getAppEntity answers from the contexts above it.
     */
    public AbstractContext(AbstractContext parent, Context context) {
        this(parent, context, null);
    }

    public AbstractContext(AbstractContext parent, Context context, KSAppEntity appEntity) {
        this.parent = parent;
        this.context = context;
        // A null context fails here with a NullPointerException.
        this.appContext = context.getApplicationContext();
        this.appEntity = appEntity;
        // Work posted to this handler runs on the main thread, whichever thread built the context.
        this.handler = new Handler(Looper.getMainLooper());
        this.pointLogger = PointLogger.getInstance(this);
        this.tracker = SensorsTracker.getInstance(context);
        this.gameLogger = LogReporter.getInstance(this);
    }

    public AbstractContext getParent() {
        return parent;
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The app of this context, else of the context above it.
     */
    public KSAppEntity getAppEntity() {
        // Walks up until a context has an app. The root answers even when its own is null, so the
        // result can be null.
        return appEntity != null || parent == null ? appEntity : parent.getAppEntity();
    }

    public KSAppEntity getAppInfo() {
        return getAppEntity();
    }

    public KSUserEntity getUser() {
        // Only the root's user is read; a child's own field never is.
        return parent != null ? parent.getUser() : currentUser;
    }

    public void setUser(KSUserEntity user) {
        // The write goes to the root, so every context in the tree sees the new user at once.
        if (parent != null) {
            parent.setUser(user);
        } else {
            currentUser = user;
        }
    }

    public KSUserRoleEntity getUserRole() {
        return parent != null ? parent.getUserRole() : userRole;
    }

    public void setUserRole(KSUserRoleEntity role) {
        if (parent != null) {
            parent.setUserRole(role);
        } else {
            userRole = role;
        }
    }

    /**
     * Hands the result to the callback, when there is one.
     */
    public static void deliver(ConfigCallback callback, ApiResult result) {
        if (callback != null) {
            callback.finish(result);
        }
    }

    /**
     * The name of the SDK's database of this app.
     */
    public String getDatabaseName() {
        // Needs an app somewhere up the chain, else getAppEntity is null and this throws. E.g. app
        // id 42 gives NoxSdk_42.db.
        return "NoxSdk_" + getAppEntity().getAppId() + ".db";
    }
}
