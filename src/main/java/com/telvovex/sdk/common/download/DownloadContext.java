package com.telvovex.sdk.common.download;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.download.entity.DownloadEntity;
import com.telvovex.sdk.common.download.task.DownloadTask;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.utils.FileUtils;

import java.io.File;

/**
 * Downloads files into the app's private directories.
 */
public class DownloadContext extends AbstractContext {

    public DownloadContext(AbstractContext parent, Context context) {
        super(parent, context);
    }

    /**
     * The entity's directory is taken as the name of a private directory of the app and replaced
     * by its path. Unless force is set, a file already there (with the MD5 asked for, when one is
     * checked) is kept and reported at once; else DownloadTask fetches it. The listener gets
     * status 0 for a complete file.
     */
    public void startDownload(DownloadEntity entity, boolean force, ResultCallback<DownloadEntity> listener) {
        // Changes the entity in place. getDir creates the private directory when it is missing.
        entity.setDirectory(getContext().getDir(entity.getDirectory(), Context.MODE_PRIVATE).getAbsolutePath());
        File file = new File(entity.getFilePath());
        // Checks run left to right, so the MD5 is computed only for an existing file, and only
        // when checking is on.
        if (!force && file.exists() && (!entity.isCheckMd5() || FileUtils.getFileMd5(file).equals(entity.getMd5()))) {
            // Reported on the caller's thread at once; no task runs.
            listener.onSuccess(new NoxResult<DownloadEntity>(0));
            return;
        }
        DownloadTask task = DownloadTask.create(this);
        task.registerCallback(listener);
        TaskParams params = new TaskParams();
        params.setEntity(entity);
        // Runs on the shared pool of NoxTask; the listener gets its result from the task.
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }
}
