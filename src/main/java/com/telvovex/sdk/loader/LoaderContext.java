/*
 * Checks for and fetches a newer plugin apk. checkUpgrade asks the task runner for loader info and
 * hands the reply to UpgradeCallback, which may call prepareLoad. prepareLoad asks UpgradeStorage
 * whether the apk for the entity's md5 and version is already on disk. If it is not, prepareLoad
 * clears the previous download record and starts a fresh download through the download context.
 * The task runner and the storage are built with a reference to this context.
 */
package com.telvovex.sdk.loader;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.download.DownloadContext;
import com.telvovex.sdk.common.download.entity.DownloadEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.loader.task.LoaderTaskRunner;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSLoaderEntity;

public class LoaderContext extends AbstractContext {

    static final String TAG = LoaderContext.class.getName();

    private LoaderTaskRunner taskRunner = new LoaderTaskRunner(this);
    UpgradeStorage storage = new UpgradeStorage(this);
    DownloadContext downloadContext;

    public LoaderContext(AbstractContext parent, Context context) {
        super(parent, context);
        // Looked up by key from ServiceLocator; the cast assumes the object registered under that
        // key is a DownloadContext.
        this.downloadContext = (DownloadContext) ServiceLocator.get("download_context");
    }

    public final void checkUpgrade() {
        CheckUpgradeCallback configCallback = new CheckUpgradeCallback(this);
        // forceLoad is false, so UpgradeCallback skips its load-type check and only the version
        // code and md5 decide.
        taskRunner.fetchLoaderInfo(new UpgradeCallback(this, false, configCallback));
    }

    /**
     * Returns true when the plugin apk is already downloaded, otherwise starts the download and returns false.
     */
    public final boolean prepareLoad(KSLoaderEntity loaderEntity,
            boolean forceLoader,
            ConfigCallback configCallback) {
        boolean canLoadImmediately = true;
        String md5 = loaderEntity.getApkFileMd5();
        int versionCode = loaderEntity.getVersionCode();
        // 3102 from checkVersion means the file exists, is finished and matches the server md5.
        // The callback receives that code and no download starts.
        if (this.storage.checkVersion(md5, versionCode) == 3102) {
            Logger.debug(TAG, "plugin apk is already downloaded");
            Logger.debug("NoxLoaderContext", "Loader Fail");
            configCallback.finish(new ApiResult<>(3102));
        } else {
            canLoadImmediately = false;
            // Clears the prefs of the version recorded as to-use. ClearDownloadCallback is called
            // only if that record held a download id above zero.
            this.storage.clearDownload(new ClearDownloadCallback(this));
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.setShowNotification(false);
            // The download is checked against the md5 set below, and its outcome goes to
            // PluginDownloadListener, which keeps the entity and callback.
            downloadEntity.setVerifyMd5(true);
            downloadEntity.setUseDownloadManager(false);
            downloadEntity.setUrl(loaderEntity.getApkUpgradeUrl());
            downloadEntity.setDirectory("nox_assets");
            downloadEntity.setFileName("NoxPayAssets");
            downloadEntity.setMd5(loaderEntity.getApkFileMd5());
            this.downloadContext.startDownload(downloadEntity, false,
                    new PluginDownloadListener(this, loaderEntity, downloadEntity, configCallback));
        }
        return canLoadImmediately;
    }
}
