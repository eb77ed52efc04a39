package com.telvovex.sdk.loader;

import android.app.DownloadManager;
import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.callback.LongCallback;

/**
 * Removes the earlier downloads of the system's DownloadManager with the given ids (the plugin
 * apk's, the app upgrade's).
 */
public final class ClearDownloadCallback implements LongCallback<Long, Void> {
    private final AbstractContext owner;

    public ClearDownloadCallback(AbstractContext owner) {
        this.owner = owner;
    }

    @Override
    public Void call(Long... ids) {
        DownloadManager downloadManager = (DownloadManager) this.owner.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // With no ids nothing is removed, and a null id fails when it is unboxed.
        for (Long id : ids) {
            // remove also deletes the downloaded file, so an id whose apk is still needed must not
            // be passed.
            downloadManager.remove(id);
        }
        return null;
    }
}
