package com.telvovex.sdk.upgrade.ui.model;

import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.telvovex.sdk.upgrade.info.UpgradeInfo;

/**
 * The state of the upgrade's download: the upgrade, the download's last state, its speed and
 * how far it got.
 */
public class UpgradingModel {

    private KSAppForceUpgradeEntity upgradeMode;
    private UpgradeInfo upgradeInfo;
    private long updateTime;
    /**
     * Stays -1 until a second state has been seen.
     */
    private float rate = -1;

    public KSAppForceUpgradeEntity getUpgradeMode() {
        return upgradeMode;
    }

    public void setUpgradeMode(KSAppForceUpgradeEntity upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * The speed is the bytes gained since the last state per second; -1 (unknown) for the first.
     */
    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        long now = System.currentTimeMillis();
        // No rate is computed when the clock has not moved, which would divide by zero. For
        // example, 512000 bytes more after 500 ms gives 1024000 bytes per second.
        if (this.upgradeInfo != null && now > this.updateTime) {
            this.rate = (upgradeInfo.getDownloadedSize() - this.upgradeInfo.getDownloadedSize()) * 1000f / (now - this.updateTime);
        }
        this.upgradeInfo = upgradeInfo;
        this.updateTime = now;
    }

    /**
     * Bytes per second.
     */
    public float getRate() {
        return rate;
    }

    /**
     * Percent of the total size downloaded; 0 while the total is unknown.
     */
    public int getProgress() {
        if (upgradeInfo == null || upgradeInfo.getTotalSize() <= 0) {
            return 0;
        }
        // 100L keeps the product in long so large sizes do not overflow. For example, 30 MB of 120
        // MB gives 25.
        return (int) (upgradeInfo.getDownloadedSize() * 100L / upgradeInfo.getTotalSize());
    }
}
