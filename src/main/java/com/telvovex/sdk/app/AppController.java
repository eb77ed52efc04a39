package com.telvovex.sdk.app;

import android.content.Context;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppProEntity;
import com.nox.client.entity.KSThirdAppEntity;
import com.nox.client.listener.OnInitListener;
import com.nox.client.listener.OnPostInitListener;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.ConfigContext;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.plugin.utils.PluginUtils;
import com.telvovex.sdk.utils.Logger;

/**
 * The app's initialisation: once the platform has accepted an app, the SDK is ready for it. Code
 * 1005 says the app is bound, 1003 that there is none.
 */
public class AppController extends AbstractContext {

    private static final String TAG = AppController.class.getName();
    /**
     * This is set only from loadProConfig's result, so a failed load sets it back to false.
     */
    private boolean ready;

    public AppController(AbstractContext parent, Context context) {
        super(parent, context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Binds the app to this context once the platform has given its pro config, and answers 1005
     * with it; a refused app answers the server's code and message, no app 1003.
     */
    public void bindApp(final KSAppEntity app, final ConfigCallback callback) {
        if (app == null) {
            callback.finish(new ApiResult<KSAppEntity>(1003));
            return;
        }
        // The app is stored before its config loads, so getAppEntity returns it while the load is
        // pending and even after the load fails.
        this.appEntity = app;
        ConfigContext config = (ConfigContext) ServiceLocator.get("config_context");
        config.loadProConfig(app, new ConfigCallback<KSAppProEntity>() {
            @Override
            public void finish(ApiResult<KSAppProEntity> loaded) {
                // checkAppReady and postInit read this flag. Since it is set in this callback, a
                // call made before the callback runs sees the old value.
                ready = loaded.getCode() == 0;
                // A refused app passes on the server's own code and message, but the app is still
                // attached as data.
                ApiResult<KSAppEntity> result = ready ? new ApiResult<KSAppEntity>(1005)
                        : new ApiResult<KSAppEntity>(loaded.getCode(), loaded.getMessage());
                result.setData(app);
                callback.finish(result);
            }
        });
    }

    /**
     * The plugins' initialisation: bindApp, its result handed over as a NoxEvent.
     */
    public void bindApp(KSAppEntity app, final OnInitListener listener) {
        bindApp(app, new ConfigCallback<KSAppEntity>() {
            @Override
            public void finish(ApiResult<KSAppEntity> result) {
                // A plugin takes status 0 as success.
                if (result.getCode() == 1005) {
                    result.setCode(0);
                }
                listener.finish(PluginUtils.copyNoxEventToExport(result, String.class));
            }
        });
    }

    /**
     * Answers 1005 when the app is bound, else binds the app of this context first.
     */
    public void checkAppReady(ConfigCallback callback) {
        if (ready) {
            ApiResult<KSAppEntity> result = new ApiResult<KSAppEntity>(1005);
            result.setData(getAppEntity());
            callback.finish(result);
        } else {
            // If getAppEntity gives null, bindApp answers 1003.
            bindApp(getAppEntity(), callback);
        }
    }

    /**
     * After a third-party app's initialisation: status 0 when the SDK is ready for it, else 1003.
     */
    public void postInit(KSThirdAppEntity thirdApp, String extra, OnPostInitListener listener) {
        Logger.debug(TAG, "postInit " + thirdApp + " extra=" + extra + " ready=" + ready);
        // The answer rests only on how an earlier bindApp ended, and nothing is loaded here.
        listener.finish(PluginUtils.copyNoxEventToExport(new ApiResult<String>(ready ? 0 : 1003), String.class));
    }
}
