package com.telvovex.sdk.share;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.nox.client.entity.KSCommonEntity;

/**
 * Adapts a task result for share content into an ApiResult for the caller's ConfigCallback.
 */
final class ShareCallback implements ResultCallback<KSCommonEntity>
{
	private ConfigCallback config;
	private ShareController owner;

	ShareCallback(ShareController name, ConfigCallback paramConfigCallback)
	{
		this.owner = name;
		this.config = paramConfigCallback;
	}

	@Override
	public final void onSuccess(NoxResult<KSCommonEntity> paramNoxResult)
	{
		ApiResult<KSCommonEntity> localApiResult = new ApiResult<KSCommonEntity>(0);
		// Only the first list item is delivered; an empty list throws here instead of reaching the
		// caller.
		KSCommonEntity localKSCommonEntity = paramNoxResult.getList().get(0);
		localApiResult.setData(localKSCommonEntity);
		ShareController.dispatchResult(this.config, localApiResult);
	}

	@Override
	public final void onFailure(NoxResult<KSCommonEntity> paramNoxResult)
	{
		// On failure only the status is passed on; no message or data is set.
		ApiResult<KSCommonEntity> localApiResult = new ApiResult(paramNoxResult.getStatus());
		ShareController.dispatchResult(this.config, localApiResult);
	}
	
}
