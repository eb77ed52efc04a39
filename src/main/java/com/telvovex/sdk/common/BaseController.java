package com.telvovex.sdk.common;

import android.content.Context;

import com.nox.client.entity.KSAppEntity;
import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.stat.PointLogger;

/**
 * A controller bound to one context of the SDK: the context, the Android context, the app, and
 * the loggers its flows report to.
 */
public class BaseController<T extends AbstractContext> {

    public final T manager;
    public final Context context;
    protected final KSAppEntity appEntity;
    public final PointLogger pointLogger;
    public final LogReporter statsReporter;
    public final SensorsTracker tracker;

    /**
     * The loggers are taken for the SDK context and the tracker for the Android context, once, at
     * construction.
     */
    public BaseController(T manager, Context context, KSAppEntity appEntity) {
        this.manager = manager;
        this.context = context;
        this.appEntity = appEntity;
        this.pointLogger = PointLogger.getInstance(manager);
        this.statsReporter = LogReporter.getInstance(manager);
        this.tracker = SensorsTracker.getInstance(context);
    }

    /**
     * The app the controller works for.
     */
    public final KSAppEntity getEntity() {
        // The app passed in. It does not fall back to a parent the way the context's getAppEntity
        // does, so it may be null where that is not.
        return appEntity;
    }

    /**
     * Hands the result to the callback, when there is one.
     */
    public final void complete(ConfigCallback callback, ApiResult result) {
        // A null callback is skipped, so callers need not check for one.
        AbstractContext.deliver(callback, result);
    }
}
