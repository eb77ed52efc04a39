/*
 * Holds the state of one upgrade download and decides from it whether the upgrade has failed and
 * which address to download from. isForced combines the download status with the upgrade code,
 * getDownloadUrl falls back from the main address to the mirror, and the nested
 * UpgradeErrorMessages maps a numeric reason to user-facing text. toString renders the object
 * through ResourceUtils.toJson.
 */
package com.telvovex.sdk.upgrade.info;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.util.SparseArray;

import com.telvovex.sdk.ResourceUtils;

@SuppressLint("NewApi")
public final class UpgradeInfo {

	private int   status;
	private int   versionCode;
	private String url;
	private String mirrorUrl;
	private int    downloadedSize;
	private int    totalSize;
	private boolean paused;
	private String reason;
	private boolean finished;
	private String message;

	/**
	 * 下载错误信息列表
	 */
	public static final class UpgradeErrorMessages {
		/**
		 * Filled once in the static block and only read afterwards; it has interruption texts for
		 * 1000 to 1009 except 1003, and pause texts for 1 to 5.
		 */
		private static SparseArray<String> messages = new SparseArray<>();

		static {
			messages.put(1006, "由于磁盘空间不足，下载过程已经中断，请清理磁盘空间后再继续下载");
			messages.put(1007, "由于找不到存储设备，下载过程已经中断，请重新下载");
			messages.put(1008, "下载过程已经中断，请重新下载");
			messages.put(1009, "下载过程已经中断，请重新下载");
			messages.put(1001, "下载过程已经中断，请重新下载");
			messages.put(1004, "下载过程已经中断，请重新下载");
			messages.put(1005, "下载过程已经中断，请重新下载");
			messages.put(1002, "由于网络问题，下载过程已经中断，请重新下载");
			messages.put(1000, "下载过程已经中断，请重新下载");

			/* 暂停原因 */
			messages.put(3, "暂停下载，等待wifi");
			messages.put(2, "暂停下载，等待网络");
			messages.put(1, "暂停下载，等待重试");
			messages.put(4, "未知原因暂停");
			messages.put(5, "暂停中");
		}

		/**
		 * Reason 0 yields an empty string rather than a message; a code with no entry, or with an
		 * empty entry, yields the generic unknown-error text, so 1003 and 6 both fall back to it.
		 */
		public static String getErrorMessage(int reason) {
			String ret;
			if (reason == 0) {
				ret = "";
			} else {
				ret = messages.get(reason);
				if (ret == null || ret.equals("")) {
					ret = "未知错误";
				}
			}
			return ret;
		}
	}

	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public final void setMirrorUrl(String mirrorUrl) {
		this.mirrorUrl = mirrorUrl;
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final boolean isPaused() {
		return this.paused;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The DownloadManager status of the download (8 successful, 16 failed).
	 */
	public final int getStatus() {
		return this.status;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final String getReason() {
		return this.reason;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	/**
	 * The upgrade's own status (1904 installing, 1909 downloaded, from 1910 on failed, such as
	 * 1912 for an apk that fails its md5 check) is the code isForced reads.
	 */
	public final void setUpgradeStatus(int upgradeStatus) {
		this.versionCode = upgradeStatus;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * True when the download status is DownloadManager.STATUS_FAILED or the upgrade code is 1910
	 * or above; status 8 with code 1912 is forced, status 8 with code 1909 is not.
	 */
	public final boolean isForced() {
		return this.status == DownloadManager.STATUS_FAILED || this.versionCode >= 1910;
	}

	/**
	 * Prefers url, then mirrorUrl; if both are null or empty, url itself comes back, so the result
	 * can still be null or empty, e.g. url "" and mirrorUrl null returns "".
	 */
	public final String getDownloadUrl() {
		String newUrl = this.url;
		if (newUrl == null || newUrl.equals("")) {
			newUrl = this.mirrorUrl;
			if (newUrl == null || newUrl.equals("")) {
				newUrl = this.url;
			}
		}
		return newUrl;
	}

	public final void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public final int getDownloadedSize() {
		return this.downloadedSize;
	}

	public final void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public final int getTotalSize() {
		return this.totalSize;
	}

	@Override
	public final String toString() {
		return ResourceUtils.toJson(this);
	}

}
