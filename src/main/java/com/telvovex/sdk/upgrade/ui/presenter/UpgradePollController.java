/*
 * Runs a repeating poll timer for an UpgradingDialog. The timer is built on the first startPolling
 * call, with an interval read from the integer resource nox_download_poll_time, and is reused by
 * later start and stop calls.
 */
package com.telvovex.sdk.upgrade.ui.presenter;

import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.timer.PollTimer;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.upgrade.UpgradeContext;
import com.telvovex.sdk.upgrade.ui.view.UpgradingDialog;

import java.lang.ref.WeakReference;

public class UpgradePollController {

	public static final String        TAG  = UpgradePollController.class.getName();
	private             PollTimer     pollTimer;
	/**
	 * Held weakly so the controller does not keep the dialog alive; startPolling reads the
	 * dialog's activity through it, so it must run while the dialog is attached.
	 */
	WeakReference<UpgradingDialog> dialogRef;
	UpgradeContext upgradeContext;

	public UpgradePollController(UpgradingDialog dialog) {
		this.dialogRef = new WeakReference<>(dialog);
		this.upgradeContext = (UpgradeContext) ServiceLocator.get("upgrade_context");
	}

	public final void startPolling() {
		if (this.pollTimer == null) {
			Resources res = this.dialogRef.get().getActivity().getResources();
			int pollTime = res.getInteger(ResourceUtils.getIntegerId(this.dialogRef.get().getActivity(), "nox_download_poll_time"));
			// 创建通用轮询定时器并启动
			this.pollTimer = new UpgradePollTimer(this, pollTime);
		}
		this.pollTimer.start();
	}

	public final void stopPolling() {
		// Stopping before any start does nothing, since no timer exists yet.
		if (this.pollTimer != null) {
			this.pollTimer.stop();
		}
	}

}
