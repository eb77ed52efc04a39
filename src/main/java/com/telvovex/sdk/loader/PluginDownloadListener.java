/*
 * Ends a plugin apk download and reports it through a ConfigCallback. On success, the loader
 * entity and the finished file's path are stored in the loader's storage, and then 3102 is
 * reported. On failure, 3104 is reported with the download's message.
 */
package com.telvovex.sdk.loader;

import com.nox.client.entity.KSLoaderEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.download.entity.DownloadEntity;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * The end of a plugin apk's download: a complete file is recorded as the version to use and
 * reported as 3102; a failed download as 3104.
 */
final class PluginDownloadListener implements ResultCallback<DownloadEntity> {
    private final LoaderContext loader;
    private final KSLoaderEntity loaderEntity;
    /**
     * Only its file path is used, and only on success.
     */
    private final DownloadEntity downloadEntity;
    private final ConfigCallback callback;

    PluginDownloadListener(LoaderContext loader, KSLoaderEntity loaderEntity, DownloadEntity downloadEntity, ConfigCallback callback) {
        this.loader = loader;
        this.loaderEntity = loaderEntity;
        this.downloadEntity = downloadEntity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NoxResult<DownloadEntity> result) {
        // Storage is updated before the callback runs, so a caller reacting to 3102 finds the new
        // version already recorded.
        this.loader.storage.saveDownload(this.loaderEntity, 0L);
        this.loader.storage.markDownloaded(this.downloadEntity.getFilePath());
        this.callback.finish(new ApiResult<KSLoaderEntity>(3102));
    }

    @Override
    public void onFailure(NoxResult<DownloadEntity> result) {
        this.callback.finish(new ApiResult<KSLoaderEntity>(3104, result.getMessage()));
    }
}
