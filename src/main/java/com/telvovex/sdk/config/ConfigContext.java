package com.telvovex.sdk.config;

import android.content.Context;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppProEntity;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.config.pro.ProConfigTask;

/**
 * The context of the SDK's configuration: the app's pro config from the platform, whose switches
 * are cached as a NoxConfigEntity under CACHE_KEY_CONFIG.
 */
public class ConfigContext extends AbstractContext {

    public ConfigContext(AbstractContext parent, Context context) {
        super(parent, context);
    }

    /**
     * Fetches the app's pro config; the callback gets 0 once it is cached, else the server's code
     * and message.
     */
    public void loadProConfig(KSAppEntity app, final ConfigCallback<KSAppProEntity> callback) {
        // A new task for each call, so two loads never share a task.
        ProConfigTask task = ProConfigTask.create(this, app.getAppId());
        task.registerCallback(new ResultCallback<KSAppProEntity>() {
            @Override
            public void onSuccess(NoxResult<KSAppProEntity> result) {
                // A null total counts as 0, which is success.
                int code = result.getTotalRecords() == null ? 0 : result.getTotalRecords();
                if (code == 0) {
                    // On code 0 the first list item is taken as the app's config, so the list must
                    // hold at least one.
                    ContextCache.getInstance().putObject("CACHE_KEY_CONFIG", new NoxConfigEntity(result.getList().get(0)));
                }
                // The callback runs after the cache is written, so on code 0 it finds the new
                // config already there.
                callback.finish(new ApiResult<KSAppProEntity>(code, result.getMessage()));
            }

            @Override
            public void onFailure(NoxResult<KSAppProEntity> result) {
                // A failure passes the status, not the total-records field that success reads.
                callback.finish(new ApiResult<KSAppProEntity>(result.getStatus(), result.getMessage()));
            }
        });
        TaskParams params = new TaskParams();
        params.setEntity(app);
        // The task runs on the shared NoxTask pool; the result comes back only through the
        // callback above.
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }
}
