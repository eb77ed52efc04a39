package com.telvovex.sdk.upgrade.ui.controller;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.transition.FragmentNavigator;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.loader.ClearDownloadCallback;
import com.telvovex.sdk.share.ui.util.ShareUiUtils;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.upgrade.UpgradeContext;
import com.telvovex.sdk.upgrade.ui.view.UpgradeFailDialog;
import com.telvovex.sdk.upgrade.ui.view.UpgradingDialog;

/**
 * The download of the upgrade's apk by the system's DownloadManager, and its failure: retry or
 * quit.
 */
public class DownloadController {

    private final NoxActivity activity;
    private KSAppForceUpgradeEntity entity;
    private String downloadUrl;
    private UpgradeFailDialog failDialog;

    private DownloadController(NoxActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a new controller. retry and quit rely on the entity, url and fail dialog
     * that handleFailure kept on this same instance.
     */
    public static DownloadController getInstance(NoxActivity activity) {
        return new DownloadController(activity);
    }

    /**
     * Removes an earlier download of the upgrade, downloads the apk from the url (as HostConfig
     * points it) into the app's download folder and records the download.
     */
    public void start(KSAppForceUpgradeEntity entity, String url) {
        UpgradeContext upgradeContext = (UpgradeContext) ServiceLocator.get("upgrade_context");
        // Any earlier download is cancelled first, so only the new one is recorded.
        upgradeContext.getUpgradeManager().cancelDownload(new ClearDownloadCallback(upgradeContext));
        Uri uri = Uri.parse(ResourceUtils.resolveUrl(url));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setMimeType("application/vnd.android.package-archive");
        // The file is named after the url's last path segment and goes into the app's own external
        // files folder.
        request.setDestinationInExternalFilesDir(this.activity, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        long downloadId = ((DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The download id is stored with the entity so that the download's state can be found
        // again.
        upgradeContext.getUpgradeManager().saveDownloadInfo(entity, downloadId);
    }

    /**
     * The failed download's screen takes the place of the progress.
     */
    public void handleFailure(UpgradingDialog dialog, String downloadUrl) {
        this.entity = dialog.getModel().getUpgradeMode();
        this.downloadUrl = downloadUrl;
        this.failDialog = UpgradeFailDialog.newInstance(this);
        FragmentNavigator.replaceDialog(this.activity, dialog, this.failDialog);
    }

    /**
     * Downloads again and shows the progress in place of the failure.
     */
    public void retry() {
        // Needs handleFailure to have run on this instance; otherwise the entity and url are null.
        start(this.entity, this.downloadUrl);
        UpgradingController.getInstance(this.activity).show(this.failDialog, this.entity);
    }

    /**
     * The screen closes without upgrading; a forced upgrade not taken ends the game (its activity
     * and process), as the H5 app's own exit does.
     */
    public void quit() {
        // The upgrade screen closes first, whether or not the upgrade is forced.
        this.activity.finish();
        if (ShareUiUtils.isForceUpgrade(this.entity)) {
            UpgradeContext upgradeContext = (UpgradeContext) ServiceLocator.get("upgrade_context");
            ((Activity) upgradeContext.getContext()).finish();
            // The process is killed so the game cannot go on without the forced upgrade.
            Process.killProcess(Process.myPid());
        }
    }
}
