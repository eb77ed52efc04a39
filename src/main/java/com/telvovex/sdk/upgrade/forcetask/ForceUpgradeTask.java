/*
 * Builds the request for the force-upgrade query and turns its response into a NoxResult. create()
 * is the way to get one: it sets the create method from ResourceUtils and turns off encryption and
 * signature checking before the task is used. The outcome code travels in the result's
 * total-records field, next to a message and an optional one-item list.
 */
package com.telvovex.sdk.upgrade.forcetask;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSAppForceUpgradeEntity;
import com.nox.client.entity.KSResponseResult;

import java.util.ArrayList;
import java.util.List;

public final class ForceUpgradeTask extends NoxTask<KSAppForceUpgradeEntity, KSAppForceUpgradeEntity> {

	private ForceUpgradeTask(AbstractContext context) {
		super(context, "POST:https://pay.sdk.example/ws/app/forceUpgrade/");
	}

	public static ForceUpgradeTask create(AbstractContext context) {
		ForceUpgradeTask task = new ForceUpgradeTask(context);
		task.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
		task.disableEncrypt();
		task.disableSignCheck();
		return task;
	}

	/**
	 * Three outcomes: a nonzero response status is copied through with no message; status 0 with
	 * no parsed body gives code 4 and a fixed busy message; otherwise the server's error number,
	 * passed through toSDKStatus, and its message are used.
	 */
	@Override
	protected final NoxResult<KSAppForceUpgradeEntity> taskResultToNoxResult(ResponseParams taskResponse) {
		NoxResult<KSAppForceUpgradeEntity> ret = new NoxResult<>();
		if (taskResponse.getStatus() == 0) {
			KSResponseResult responseEntity = (KSResponseResult) taskResponse.parseBody(KSResponseResult.class);
			if (responseEntity == null) {
				ret.setTotalRecords(4);
				ret.setMessage("服务器繁忙，请稍后再试！");
			} else {
				String json = responseEntity.getContentBody();
				// If the content body fails to parse, the exception is dropped and the list stays
				// unset, but the code and message below are still filled in.
				try {
					KSAppForceUpgradeEntity app = ResourceUtils.fromJson(json, getType());
					List<KSAppForceUpgradeEntity> list = new ArrayList<>();
					list.add(app);
					ret.setList(list);
				} catch (Exception ignore) {
				}
				ret.setTotalRecords(toSDKStatus(responseEntity.getErrNum()));
				ret.setMessage(responseEntity.getMessage());
			}
		} else {
			ret.setTotalRecords(taskResponse.getStatus());
		}
		return ret;
	}

}
