package com.telvovex.sdk.share.task;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSCommonEntity;

/**
 * Request task for the share content of the game's package, sent as a POST to the fixed endpoint.
 */
public class ShareContentTask extends NoxTask<KSCommonEntity, KSCommonEntity>
{
	public ShareContentTask(AbstractContext context)
	{
		// The method prefix and the URL go to the base task as one string.
		super(context, "POST:https://pay.sdkvendor.example/ws/active/share");
	}
}
