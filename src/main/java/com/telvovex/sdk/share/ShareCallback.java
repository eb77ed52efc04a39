/*
 * Turns the reply to a share-content request into an ApiResult for the caller's ConfigCallback,
 * routed through ShareController.dispatchResult. On success it sends status 0 with the first
 * returned entity. On failure it forwards only the status the task reported.
 */
package com.telvovex.sdk.share;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSCommonEntity;

final class ShareCallback implements ResultCallback<KSCommonEntity>
{
	private ConfigCallback callback;
	private ShareController owner;

	ShareCallback(ShareController owner, ConfigCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(NoxResult<KSCommonEntity> result)
	{
		ApiResult<KSCommonEntity> apiResult = new ApiResult<KSCommonEntity>(0);
		// An empty result list throws here before dispatch, so the caller is never called back.
		apiResult.setData(result.getList().get(0));
		ShareController.dispatchResult(this.callback, apiResult);
	}

	@Override
	public final void onFailure(NoxResult<KSCommonEntity> result)
	{
		// No data is attached on failure, and receivers must check the status before reading data.
		ApiResult<KSCommonEntity> apiResult = new ApiResult(result.getStatus());
		ShareController.dispatchResult(this.callback, apiResult);
	}
	
}
