package com.telvovex.sdk.share;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSQrEntity;

/**
 * Same adaptation as ShareCallback, but for QR code entities.
 */
final class QrCodeCallback implements ResultCallback<KSQrEntity>
{
	private ConfigCallback config;
	private ShareController owner;

	QrCodeCallback(ShareController name, ConfigCallback paramConfigCallback)
	{
		this.owner = name;
		this.config = paramConfigCallback;
	}

	@Override
	public final void onSuccess(NoxResult<KSQrEntity> paramNoxResult)
	{
		ApiResult<KSQrEntity> localApiResult = new ApiResult<KSQrEntity>(0);
		// Only the first entity is used; an empty list throws before anything is dispatched.
		KSQrEntity localKSQrEntity = paramNoxResult.getList().get(0);
		localApiResult.setData(localKSQrEntity);
		ShareController.dispatchResult(this.config, localApiResult);
	}

	@Override
	public final void onFailure(NoxResult<KSQrEntity> paramNoxResult)
	{
		// Failure carries the task status alone, with no data attached.
		ApiResult<KSQrEntity> localApiResult = new ApiResult(paramNoxResult.getStatus());
		ShareController.dispatchResult(this.config, localApiResult);
	}
}
