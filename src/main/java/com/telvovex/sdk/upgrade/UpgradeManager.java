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
    private DownloadManager downloadManager;
    private LogReporter statsReporter;
    private UpgradeRequester upgradeRequester;

    public UpgradeManager(UpgradeContext upgradeContext, Context context, KSAppEntity kSAppEntity) {
        super(upgradeContext, context, kSAppEntity);
        this.statsReporter = LogReporter.getInstance(upgradeContext);
        this.upgradeRequester = new UpgradeRequester(upgradeContext);
        this.downloadManager = (DownloadManager)this.context.getSystemService("download");
    }

    private UpgradeInfo queryDownloadRecord(long l) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(l);
        Cursor cursor = this.downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int n = cursor.getInt(cursor.getColumnIndex("status"));
                    cursor.getString(cursor.getColumnIndex("title"));
                    int n2 = cursor.getInt(cursor.getColumnIndex("total_size"));
                    int n3 = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));
                    int n4 = cursor.getInt(cursor.getColumnIndex("reason"));
                    UpgradeInfo upgradeInfo = new UpgradeInfo();
                    upgradeInfo.setStatus(n);
                    upgradeInfo.setReason(UpgradeInfo.UpgradeErrorMessages.getErrorMessage(n4));
                    upgradeInfo.setTotalSize(n2);
                    upgradeInfo.setDownloadedSize(n3);
                    return upgradeInfo;
                }
            }
            finally {
                cursor.close();
            }
        }
        return null;
    }

    public final UpgradeInfo getUpgradeState() {
        UpgradeInfo upgradeInfo;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        long l = sharedPreferences.getLong("downloadId", 0L);
        boolean bl = sharedPreferences.getBoolean("nox_finish", false);
        int n = sharedPreferences.getInt("status", 1907);
        String string2 = sharedPreferences.getString("message", "");
        if (l > 0L) {
            upgradeInfo = this.queryDownloadRecord(l);
            if (upgradeInfo == null) {
                upgradeInfo = new UpgradeInfo();
            }
            upgradeInfo.setFinished(bl);
            upgradeInfo.setUpgradeStatus(n);
            upgradeInfo.setMessage(string2);
        } else {
            upgradeInfo = new UpgradeInfo();
            upgradeInfo.setStatus(n);
            upgradeInfo.setTotalSize(0);
            upgradeInfo.setDownloadedSize(0);
            upgradeInfo.setFinished(false);
            upgradeInfo.setUpgradeStatus(n);
            upgradeInfo.setMessage(string2);
        }
        return upgradeInfo;
    }

    public final void updateStatus(int n) {
        this.saveStatus(n, ErrorMessages.getMessage(n));
    }

    public final void saveStatus(int n, String string2) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences("Upgrade", 0).edit();
        editor.putInt("status", n);
        editor.putString("message", string2);
        editor.apply();
    }

    public final void cancelDownload(LongCallback<Long, Void> longCallback) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        long l = sharedPreferences.getLong("downloadId", 0L);
        if (l > 0L) {
            longCallback.call(new Long[]{l});
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public final void checkUpgrade(ConfigCallback configCallback) {
        KSAppForceUpgradeEntity kSAppForceUpgradeEntity = new KSAppForceUpgradeEntity();
        kSAppForceUpgradeEntity.setAppId(this.getEntity().getAppId());
        kSAppForceUpgradeEntity.setChannelNum(this.getEntity().getChannelNum());
        kSAppForceUpgradeEntity.setVersionCode(AppUtils.getVersionCode(this.context));
        kSAppForceUpgradeEntity.setGameType(KSAppForceUpgradeEntity.GAME_TYPE_NOX);
        this.upgradeRequester.requestUpgrade(kSAppForceUpgradeEntity, new UpgradeCheckCallback(this, configCallback));
    }

    public final void saveDownloadInfo(KSAppForceUpgradeEntity kSAppForceUpgradeEntity, long l) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        int n = sharedPreferences.getInt("status", 1907);
        String string2 = sharedPreferences.getString("message", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appId", kSAppForceUpgradeEntity.getAppId());
        editor.putString("appName", this.getEntity().getAppName());
        editor.putString("channelNum", kSAppForceUpgradeEntity.getChannelNum());
        editor.putString("upgradeUrl", kSAppForceUpgradeEntity.getUpgradeUrl());
        editor.putLong("downloadId", l);
        editor.putString("md5", kSAppForceUpgradeEntity.getPackageMD5());
        editor.putInt("versionCode", kSAppForceUpgradeEntity.getVersionCode());
        editor.putInt("forceUpgrade", kSAppForceUpgradeEntity.getForceUpgrade());
        editor.putInt("status", n);
        editor.putString("message", string2);
        editor.apply();
    }

    public final void onDownloadComplete(String string2) {
        String string3 = FileUtils.getFileMd5(new File(string2));
        SharedPreferences.Editor editor = this.manager.getContext().getSharedPreferences("Upgrade", 0).edit();
        editor.putString("channelMd5", string3);
        editor.putBoolean("nox_finish", true);
        editor.putInt("status", 1909);
        editor.putString("message", ErrorMessages.getMessage(1909));
        editor.apply();
    }

    public final ApiResult<KSAppForceUpgradeEntity> installUpgrade() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("Upgrade", 0);
        long l = sharedPreferences.getLong("downloadId", 0L);
        boolean bl = sharedPreferences.getBoolean("nox_finish", false);
        if (l <= 0L) {
            return new ApiResult<KSAppForceUpgradeEntity>(1912);
        }
        Uri uri = this.downloadManager.getUriForDownloadedFile(l);
        if (uri == null) {
            return new ApiResult<KSAppForceUpgradeEntity>(1912);
        }
        String string2 = AppUtils.getPathFromUri(this.context, uri);
        String string3 = sharedPreferences.getString("md5", null);
        if (string3 != null && string3.length() > 0) {
            String string4 = string2 != null ? FileUtils.getFileMd5(new File(string2)) : null;
            if (!string3.equalsIgnoreCase(string4)) {
                return new ApiResult<KSAppForceUpgradeEntity>(1912);
            }
        }
        if (!bl) {
            AppUtils.prepareApk(string2);
            SharedPreferences.Editor editor = this.context.getSharedPreferences("Upgrade", 0).edit();
            editor.putBoolean("nox_finish", true);
            editor.putInt("status", 1904);
            editor.putString("message", ErrorMessages.getMessage(1904));
            editor.apply();
        }
        this.statsReporter.logEvent("40");
        this.pointLogger.report(this.pointLogger.createEntity(PointLogger.ActionId.UPGRADE, KSPointLogEntity.NoxActionStatus.SUCCESS, ""));
        return ResourceUtils.installApk(this.manager.getContext(), string2);
    }
}
