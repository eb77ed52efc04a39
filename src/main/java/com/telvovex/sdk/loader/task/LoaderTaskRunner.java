package com.telvovex.sdk.loader.task;

import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSLoaderEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.loader.LoaderContext;

/**
 * Asks the platform server which plugin apk the app should load.
 */
public final class LoaderTaskRunner {

    private final LoaderContext loader;

    public LoaderTaskRunner(LoaderContext loader) {
        this.loader = loader;
    }

    /**
     * Sends the app; the callback gets the list of plugin apks the server offers.
     */
    public void fetchLoaderInfo(ResultCallback<KSLoaderEntity> callback) {
        NoxTask<KSAppEntity, KSLoaderEntity> task = new NoxTask<KSAppEntity, KSLoaderEntity>(this.loader,
                "POST:https://pay.sdk.example/ws/app/loader/") {
        };
        // asked before any login, when there is no access token to encrypt with
        task.disableEncrypt();
        // Registered before execution, so the result can never arrive with no callback to receive
        // it.
        task.registerCallback(callback);
        TaskParams params = new TaskParams();
        // The loader's app entity is what the request sends.
        params.setEntity(this.loader.getAppEntity());
        // Runs on the shared NoxTask pool; the answer comes back only through the callback, never
        // from this method.
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }
}
