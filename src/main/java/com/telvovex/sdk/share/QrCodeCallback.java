/*
 * Turns the reply to a QR-code request into an ApiResult and hands it to the caller's
 * ConfigCallback through ShareController.dispatchResult. On success it sends status 0 with the
 * first list item as data. On failure it sends only the original status.
 */
package com.telvovex.sdk.share;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSQrEntity;

final class QrCodeCallback implements ResultCallback<KSQrEntity>
{
	private ConfigCallback callback;
	private ShareController owner;

	QrCodeCallback(ShareController owner, ConfigCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(NoxResult<KSQrEntity> result)
	{
		ApiResult<KSQrEntity> apiResult = new ApiResult<KSQrEntity>(0);
		// Assumes the list has at least one item. An empty list throws IndexOutOfBoundsException,
		// and the callback is never reached.
		apiResult.setData(result.getList().get(0));
		ShareController.dispatchResult(this.callback, apiResult);
	}

	@Override
	public final void onFailure(NoxResult<KSQrEntity> result)
	{
		// The data stays unset, so the caller sees only the failure status.
		ApiResult<KSQrEntity> apiResult = new ApiResult(result.getStatus());
		ShareController.dispatchResult(this.callback, apiResult);
	}
}
