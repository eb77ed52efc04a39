/*
 * Records plugin apk downloads in SharedPreferences. Each version code gets its own file,
 * "LoaderUpgrade_<version>", holding url, md5, download id, status, file path and finished flag. A
 * shared "LoaderUpgradeVersionList" file holds versionToUse, versionUsing, versionUsed and the set
 * of versions seen. saveDownload creates a version's record and sets versionToUse, which
 * clearDownload and markDownloaded then use to find the current record. verifyVersion and
 * checkVersion read a version's record directly by code, and checkVersion also hashes the file on
 * disk.
 */
package com.telvovex.sdk.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.callback.LongCallback;
import com.telvovex.sdk.stat.LogReporter;
import com.telvovex.sdk.utils.FileUtils;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSLoaderEntity;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public class UpgradeStorage {

    private static final String TAG = UpgradeStorage.class.getName();
    private Context context;
    private LoaderContext loader;
    private SensorsTracker stats;

    public UpgradeStorage(LoaderContext loader) {
        this.loader = loader;
        this.context = this.loader.getContext().getApplicationContext();
        this.stats = SensorsTracker.getInstance(loader.getContext());
    }

    /**
     * Returns 0 when nothing has been saved yet, which currentPrefsName turns into an exception.
     */
    private int readVersionToUse() {
        SharedPreferences prefs = context.getSharedPreferences("LoaderUpgradeVersionList", 0);
        return prefs.getInt("versionToUse", 0);
    }

    private static String versionPrefsName(int versionCode) {
        return "LoaderUpgrade_" + versionCode;
    }

    /**
     * Throws instead of returning a name, so both callers skip their work, through their catch
     * blocks, when no version has been saved.
     */
    private String currentPrefsName() throws Exception {
        int versionCode = this.readVersionToUse();
        if (versionCode <= 0) {
            throw new Exception("No ToUse Version Record");
        }
        return "LoaderUpgrade_" + versionCode;
    }

    public final void clearDownload(LongCallback<Long, Void> callback) {
        try {
            // Example: a versionToUse of 421 opens "LoaderUpgrade_421".
            SharedPreferences prefs = this.context.getSharedPreferences(this.currentPrefsName(), 0);
            // Read before clear, since clear empties the file. The callback gets the id only when
            // it is positive.
            long previousDownloadId = prefs.getLong("downloadId", 0L);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
            if (previousDownloadId > 0L) {
                callback.call(new Long[]{previousDownloadId});
            }
        } catch (Exception e) {
            Logger.debug(TAG, e.getLocalizedMessage());
        }
    }

    public final void saveDownload(KSLoaderEntity entity, long downloadId) {
        Logger.debug(TAG, "save download" + entity.toString());
        int versionCode = entity.getVersionCode();
        String prefsName = versionPrefsName(versionCode);
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        // A positive id marks a download manager download. Otherwise downloadManager is false,
        // which lets checkVersion skip its download-id check.
        if (downloadId > 0L) {
            editor.putLong("downloadId", downloadId);
            editor.putBoolean("downloadManager", true);
        } else {
            editor.putBoolean("downloadManager", false);
        }
        editor.putString("upgradeUrl", entity.getApkUpgradeUrl());
        editor.putString("md5", entity.getApkFileMd5());
        editor.putInt("versionCode", entity.getVersionCode());
        // Status 3103 with finished false marks the record as started but not complete until
        // markDownloaded sets 3102 and finished true.
        editor.putInt("status", 3103);
        editor.putBoolean("finished", false);
        editor.apply();
        Logger.debug("nox_loading", "set to use version:" + versionCode);
        editor = context.getSharedPreferences("LoaderUpgradeVersionList", 0).edit();
        editor.putInt("versionToUse", versionCode);
        editor.apply();

        String version = String.valueOf(versionCode);
        // Adds the version to the set of all versions seen, starting a TreeSet on the first save.
        Set<String> versions = context.getSharedPreferences("LoaderUpgradeVersionList", 0).getStringSet(
                "versionList", null);
        if (versions == null) {
            versions = new TreeSet<>();
        }
        if (!versions.contains(version)) {
            versions.add(version);
        }
        editor = this.context.getSharedPreferences("LoaderUpgradeVersionList", 0).edit();
        editor.putStringSet("versionList", versions);
        editor.apply();
    }

    public final void markDownloaded(String filePath) {
        try {
            String prefsName = currentPrefsName();
            SharedPreferences prefs =
                    this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("status", 3102);
            editor.putString("filePath", filePath);
            editor.putBoolean("finished", true);
            editor.apply();
            Logger.debug("nox_loading",
                    "download version code :" + prefs.getInt("versionCode", 420));
            // Read before the shift below so it can become the new versionUsing.
            int versionToUse = readVersionToUse();

            prefs = this.context.getSharedPreferences("LoaderUpgradeVersionList", 0);
            // Shifts the versions: the old versionUsing, or 420 when unset, becomes versionUsed,
            // then versionToUse becomes versionUsing. Example: using 421 with to-use 422 leaves
            // used 421 and using 422.
            int versionUsed = prefs.getInt("versionUsing", 420);
            Logger.debug("nox_loading", "set used version:" + versionUsed);
            editor = this.context.getSharedPreferences("LoaderUpgradeVersionList", 0).edit();
            editor.putInt("versionUsed", versionUsed);
            editor.apply();
            Logger.debug("nox_loading", "set using version:" + versionToUse);

            editor = this.context.getSharedPreferences("LoaderUpgradeVersionList", 0).edit();
            editor.putInt("versionUsing", versionToUse);
            editor.apply();

            // Events are reported only after the prefs writes. Any exception, including no to-use
            // version, is printed and not rethrown.
            LogReporter.getInstance(this.loader).logEvent("82");
            stats.trackSimpleEvent("loader", "downloaded");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when this version's record is finished, has a non-empty file path and a non-empty
     * stored md5, and both the md5 and the version code match. Unlike checkVersion, it neither
     * checks that the file exists nor hashes it.
     */
    public final boolean verifyVersion(String serverMd5, int versionCode) {
        boolean result = false;
        String prefsName = versionPrefsName(versionCode);
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        boolean finished = prefs.getBoolean("finished", false);
        String filePath = prefs.getString("filePath", null);
        Logger.debug(TAG, "filePath=" + filePath);
        Logger.debug(TAG, "finished=" + finished);
        if (finished) {
            if (filePath != null && !filePath.equals("")) {
                int versionFromStorage = prefs.getInt("versionCode", 0);
                String md5 = prefs.getString("md5", "");
                Logger.debug(TAG, "storage version=" + versionFromStorage);
                Logger.debug(TAG, "server version=" + versionCode);
                Logger.debug(TAG, "md5=" + md5);
                Logger.debug(TAG, "serverMd5=" + serverMd5);
                if (md5.equals("")) {
                    Logger.debug(TAG, "Version " + versionCode + " Check Fail");
                    return result;
                }
                result = serverMd5.equals(md5) && versionCode == versionFromStorage;
                if (result) {
                    Logger.debug(TAG, "Version " + versionCode + " Check Success");
                    return result;
                } else {
                    Logger.debug(TAG, "Version " + versionCode + " Check Fail");
                    return result;
                }
            }
        }
        Logger.debug(TAG, "Version " + versionCode + " Check Fail");
        return result;
    }

    /**
     * Returns 3102 when the downloaded file is complete and matches the server md5, otherwise 3104.
     */
    public final int checkVersion(String serverMd5, int versionCode) {
        // The 3104 default is returned unless every check below passes.
        int status = 3104;
        String prefsName = versionPrefsName(versionCode);
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        long downloadId = prefs.getLong("downloadId", 0L);
        boolean finished = prefs.getBoolean("finished", false);
        int versionFromStorage = prefs.getInt("versionCode", 0);
        String filePath = prefs.getString("filePath", null);
        // Defaults to true, so a record without this flag needs a positive download id to pass.
        boolean isUpgradeUsingDownloadManager = prefs.getBoolean("downloadManager", true);
        if (isUpgradeUsingDownloadManager && downloadId <= 0L) {
            Logger.debug(TAG, "check fail for download manager id empty");
        } else if (versionCode != versionFromStorage) {
            Logger.debug(TAG, "check fail for version code not match");
        } else if (filePath != null && !filePath.equals("")) {
            File pluginApkFile = new File(filePath);
            if (!pluginApkFile.exists()) {
                Logger.debug(TAG, "check fail for file not exist");
            } else {
                // Hashes the whole file. Example: a finished record whose file md5 differs from
                // serverMd5 still returns 3104.
                String pluginApkFileMd5 = FileUtils.getFileMd5(pluginApkFile);
                if (!finished || !pluginApkFileMd5.equals(serverMd5)) {
                    Logger.debug(TAG, "check fail for md5 match");
                } else {
                    status = 3102;
                }
            }
        } else {
            Logger.debug(TAG, "check fail for cache file path not exist");
        }
        return status;
    }
}
