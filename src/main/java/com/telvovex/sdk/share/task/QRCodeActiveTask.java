/*
 * Builds the POST request task for the QR activation endpoint. getAskTask returns a task with
 * encryption and sign checks turned off and the default create method from ResourceUtils. runTask
 * turns off the same checks, registers the callback and runs the task on NoxTask's shared pool
 * with empty TaskParams.
 */
package com.telvovex.sdk.share.task;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSQrEntity;

public class QRCodeActiveTask extends NoxTask<KSQrEntity, KSQrEntity>
{
	public QRCodeActiveTask(AbstractContext context)
	{
		super(context, "POST:https://pay.sdkvendor.example/ws/active/qr");
	}
	
	/**
	 * Only configures the task. Registering a callback and executing it are left to the caller.
	 */
	public static QRCodeActiveTask getAskTask(AbstractContext context)
	{
		QRCodeActiveTask task = new QRCodeActiveTask(context);
		task.disableEncrypt();
		task.disableSignCheck();
		task.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
		return task;
	}
	
	private static void runTask(QRCodeActiveTask task, ResultCallback<KSQrEntity> callback)
	{
		task.disableEncrypt();
		task.disableSignCheck();
		task.registerCallback(callback);
		// Empty TaskParams means no entity is sent with the request.
		task.executeOnExecutor(NoxTask.getThreadPool(), new TaskParams());
	}
	
}
