package com.telvovex.sdk.share.worker;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.share.ShareController;
import com.telvovex.sdk.share.task.QRCodeActiveTask;
import com.nox.client.entity.KSQrEntity;

/**
 * Runs the QR activation request of the share context.
 */
public final class QrCodeWorker
{
	private final ShareController controller;

	public QrCodeWorker(ShareController controller)
	{
		this.controller = controller;
	}

	/**
	 * A new task per request, on the shared pool; the callback gets its result.
	 */
	public final void requestQrCode(ResultCallback<KSQrEntity> callback)
	{
		// The callback is registered before the task starts, so a result cannot come back before
		// anyone listens for it.
		QRCodeActiveTask task = QRCodeActiveTask.getAskTask(controller);
		task.registerCallback(callback);
		task.executeOnExecutor(NoxTask.getThreadPool(), new TaskParams());
	}
}
