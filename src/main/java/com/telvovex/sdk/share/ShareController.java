/*
 * Fetches share content and QR codes for the host app. fetchShareContent sends the app's package
 * name under the key "packetName" in a ShareContentTask that runs on NoxTask's shared thread pool.
 * fetchQrCode hands a callback to a QrCodeWorker bound to this controller. Both replies come back
 * through this package's callbacks, which call dispatchResult, and that forwards the ApiResult to
 * the caller's ConfigCallback through the inherited deliver.
 */
package com.telvovex.sdk.share;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.share.task.ShareContentTask;
import com.telvovex.sdk.share.worker.QrCodeWorker;
import com.nox.client.entity.KSCommonEntity;

public final class ShareController extends AbstractContext
{
	/**
	 * Created along with the controller and holding a reference to it, so one worker serves every
	 * fetchQrCode call.
	 */
	private QrCodeWorker worker = new QrCodeWorker(this);

	public ShareController(AbstractContext parent, Context context)
	{
		super(parent, context);
	}

	// Lets the callbacks of this package reach the inherited result helper.
	static void dispatchResult(ConfigCallback listener, ApiResult result)
	{
		deliver(listener, result);
	}

	public final void fetchShareContent(ConfigCallback configCallback)
	{
		// context comes from AbstractContext and is the Android Context passed to the constructor.
		final String packageName = context.getPackageName();
		final ShareContentTask task = new ShareContentTask(this);
		task.registerCallback(new ShareCallback(this, configCallback));
		
		KSCommonEntity entity = new KSCommonEntity();
		entity.setParams("packetName",packageName);
		TaskParams params = new TaskParams();
		params.setEntity(entity);		
		// The call returns at once, and configCallback is invoked later, once the task's callback
		// fires.
		task.executeOnExecutor(NoxTask.getThreadPool(), params);
	}
	public final void fetchQrCode(ConfigCallback configCallback)
	{	
		QrCodeCallback qrCallback = new QrCodeCallback(this,configCallback);
		worker.requestQrCode(qrCallback);
	}
}
