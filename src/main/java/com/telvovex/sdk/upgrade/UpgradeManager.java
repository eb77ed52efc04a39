/*
 * Tracks an app self-upgrade download through the system DownloadManager and an "Upgrade"
 * SharedPreferences file. checkUpgrade sends the app id, channel and version code to
 * UpgradeRequester. saveDownloadInfo stores the download id and expected md5, which
 * getUpgradeState, cancelDownload and installUpgrade later read back. Until an id above zero has
 * been saved, those methods fall back to defaults or report status 1912. Status and message are
 * stored as a pair: updateStatus derives the message from the code, and the download paths
 * overwrite both.
 */
package com.telvovex.sdk.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.BaseController;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.callback.LongCallback;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.error.message.ErrorMessages;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.stat.PointLogger;
import com.telvovex.sdk.upgrade.info.UpgradeInfo;
import com.telvovex.sdk.upgrade.request.UpgradeRequester;
import com.telvovex.sdk.utils.AppUtils;
import com.telvovex.sdk.utils.FileUtils;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSPointLogEntity;

import java.io.File;

public final class UpgradeManager
extends BaseController<UpgradeContext> {
    /**
     * Obtained from the context's DOWNLOAD_SERVICE in the constructor; used to query download rows
     * and resolve the downloaded file's Uri.
     */
    private DownloadManager downloadManager;
    private LogReporter statsReporter;
    private UpgradeRequester upgradeRequester;

    public UpgradeManager(UpgradeContext upgradeContext, Context context, KSAppEntity appEntity) {
        super(upgradeContext, context, appEntity);
        this.statsReporter = LogReporter.getInstance(upgradeContext);
        this.upgradeRequester = new UpgradeRequester(upgradeContext);
        this.downloadManager = (DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Reads the first row matching the id, with keys that match DownloadManager's status, total
     * size, bytes so far and reason columns. It returns null when the query yields no cursor or no
     * row. The finally block closes the cursor on both the return and the fall-through path.
     */
    private UpgradeInfo queryDownloadRecord(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = this.downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    cursor.getString(cursor.getColumnIndex("title"));
                    int totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
                    int downloadedSize = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                    int reason = cursor.getInt(cursor.getColumnIndex("reason"));
                    UpgradeInfo upgradeInfo = new UpgradeInfo();
                    upgradeInfo.setStatus(status);
                    // The numeric DownloadManager reason is turned into a message string by
                    // UpgradeInfo.UpgradeErrorMessages.
                    upgradeInfo.setReason(UpgradeInfo.UpgradeErrorMessages.getErrorMessage(reason));
                    upgradeInfo.setTotalSize(totalSize);
                    upgradeInfo.setDownloadedSize(downloadedSize);
                    return upgradeInfo;
                }
            }
            finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Merges the saved state with the live download row. With a saved id of 0, it returns a fresh
     * UpgradeInfo with zero sizes, finished false and the stored status, 1907 if none was saved.
     * With an id of 5 whose row no longer exists, it returns a blank UpgradeInfo carrying only the
     * saved finished flag, status and message.
     */
    public final UpgradeInfo getUpgradeState() {
        UpgradeInfo upgradeInfo;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        long downloadId = sharedPreferences.getLong("downloadId", 0L);
        boolean finished = sharedPreferences.getBoolean("nox_finish", false);
        int status = sharedPreferences.getInt("status", 1907);
        String message = sharedPreferences.getString("message", "");
        if (downloadId > 0L) {
            upgradeInfo = this.queryDownloadRecord(downloadId);
            if (upgradeInfo == null) {
                upgradeInfo = new UpgradeInfo();
            }
            upgradeInfo.setFinished(finished);
            upgradeInfo.setUpgradeStatus(status);
            upgradeInfo.setMessage(message);
        } else {
            upgradeInfo = new UpgradeInfo();
            // With no download id, the stored upgrade status also fills the download status field.
            upgradeInfo.setStatus(status);
            upgradeInfo.setTotalSize(0);
            upgradeInfo.setDownloadedSize(0);
            upgradeInfo.setFinished(false);
            upgradeInfo.setUpgradeStatus(status);
            upgradeInfo.setMessage(message);
        }
        return upgradeInfo;
    }

    public final void updateStatus(int status) {
        // The message is always derived from the code, so the two stay consistent.
        this.saveStatus(status, ErrorMessages.getMessage(status));
    }

    public final void saveStatus(int status, String message) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("Upgrade", 0).edit();
        editor.putInt("status", status);
        editor.putString("message", message);
        // apply() writes to disk asynchronously, but reads made later through the same preferences
        // see the new values at once.
        editor.apply();
    }

    /**
     * The callback runs only when a download id above zero is saved. The clear runs in every case
     * and removes every key, so the next getUpgradeState reports status 1907 with an empty
     * message.
     */
    public final void cancelDownload(LongCallback<Long, Void> longCallback) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        long downloadId = sharedPreferences.getLong("downloadId", 0L);
        if (downloadId > 0L) {
            // The id is passed as a one-element Long array.
            longCallback.call(new Long[]{downloadId});
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public final void checkUpgrade(ConfigCallback configCallback) {
        KSAppForceUpgradeEntity entity = new KSAppForceUpgradeEntity();
        entity.setAppId(this.getEntity().getAppId());
        entity.setChannelNum(this.getEntity().getChannelNum());
        entity.setVersionCode(AppUtils.getVersionCode(this.context));
        entity.setGameType(KSAppForceUpgradeEntity.GAME_TYPE_NOX);
        // The reply goes to UpgradeCheckCallback, which is given this manager and the caller's
        // configCallback.
        this.upgradeRequester.requestUpgrade(entity, new UpgradeCheckCallback(this, configCallback));
    }

    /**
     * This must run before getUpgradeState or installUpgrade can find a download. Status and
     * message are read just above and written back unchanged, while the other keys are
     * overwritten.
     */
    public final void saveDownloadInfo(KSAppForceUpgradeEntity entity, long downloadId) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        int status = sharedPreferences.getInt("status", 1907);
        String message = sharedPreferences.getString("message", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appId", entity.getAppId());
        editor.putString("appName", this.getEntity().getAppName());
        editor.putString("channelNum", entity.getChannelNum());
        editor.putString("upgradeUrl", entity.getUpgradeUrl());
        editor.putLong("downloadId", downloadId);
        editor.putString("md5", entity.getPackageMD5());
        editor.putInt("versionCode", entity.getVersionCode());
        editor.putInt("forceUpgrade", entity.getForceUpgrade());
        editor.putInt("status", status);
        editor.putString("message", message);
        editor.apply();
    }

    public final void onDownloadComplete(String filePath) {
        // The md5 of the finished file is stored under channelMd5, apart from the expected md5
        // saved by saveDownloadInfo.
        String md5 = FileUtils.getFileMd5(new File(filePath));
        SharedPreferences.Editor editor = this.manager.getContext().getSharedPreferences("Upgrade", 0).edit();
        editor.putString("channelMd5", md5);
        editor.putBoolean("nox_finish", true);
        editor.putInt("status", 1909);
        editor.putString("message", ErrorMessages.getMessage(1909));
        editor.apply();
    }

    public final ApiResult<KSAppForceUpgradeEntity> installUpgrade() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        long downloadId = sharedPreferences.getLong("downloadId", 0L);
        boolean finished = sharedPreferences.getBoolean("nox_finish", false);
        // 1912 is returned in three cases: no saved id, no Uri for the id, or a file whose md5
        // differs from the saved one.
        if (downloadId <= 0L) {
            return new ApiResult<KSAppForceUpgradeEntity>(1912);
        }
        Uri uri = this.downloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return new ApiResult<KSAppForceUpgradeEntity>(1912);
        }
        String path = AppUtils.getPathFromUri(this.context, uri);
        String md5 = sharedPreferences.getString("md5", null);
        // The md5 check is skipped when none was saved. If the path cannot be resolved, fileMd5 is
        // null, so a saved md5 never matches and 1912 is returned.
        if (md5 != null && md5.length() > 0) {
            String fileMd5 = path != null ? FileUtils.getFileMd5(new File(path)) : null;
            if (!md5.equalsIgnoreCase(fileMd5)) {
                return new ApiResult<KSAppForceUpgradeEntity>(1912);
            }
        }
        // prepareApk runs only while nox_finish is false, and the flag is then set with status
        // 1904. After onDownloadComplete or an earlier install call has set the flag, this step is
        // skipped.
        if (!finished) {
            AppUtils.prepareApk(path);
            SharedPreferences.Editor editor = this.context.getSharedPreferences("Upgrade", 0).edit();
            editor.putBoolean("nox_finish", true);
            editor.putInt("status", 1904);
            editor.putString("message", ErrorMessages.getMessage(1904));
            editor.apply();
        }
        // The stats event and the success point log are sent before installApk runs, whatever its
        // result.
        this.statsReporter.logEvent("40");
        this.pointLogger.report(this.pointLogger.createEntity(PointLogger.ActionId.UPGRADE, KSPointLogEntity.NoxActionStatus.SUCCESS, ""));
        return ResourceUtils.installApk(this.manager.getContext(), path);
    }
}
