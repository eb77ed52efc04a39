/*
 * Fetches the remote property set for one appId and turns the reply into a NoxResult holding a
 * single KSAppProEntity. create builds the task with its request descriptor, and the NoxTask base
 * runs the request and passes the raw ResponseParams to taskResultToNoxResult. In this result,
 * totalRecords carries a status code rather than a count.
 */
package com.telvovex.sdk.config.pro;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppProEntity;
import com.nox.client.entity.KSResponseResult;

import java.util.ArrayList;
import java.util.List;

public final class ProConfigTask extends NoxTask<KSAppEntity, KSAppProEntity>
{

	private ProConfigTask(AbstractContext session, String appId)
	{
		// The descriptor joins the HTTP method prefix and the endpoint path, with appId appended
		// at the end.
		super(session, "POST:https://pay.example/ws/app/pro/" + appId);
	}

	/**
	 * factory method
	 */
	public static ProConfigTask create(AbstractContext session, String appId)
	{
		return new ProConfigTask(session, appId);
	}

	@Override
	protected final NoxResult<KSAppProEntity> taskResultToNoxResult(
			ResponseParams taskResult)
	{
		final NoxResult<KSAppProEntity> result = new NoxResult<KSAppProEntity>();

		// A non-zero transport status is passed straight through as the code, with no list and no
		// message.
		if (taskResult.getStatus() != 0)
		{
			result.setTotalRecords(taskResult.getStatus());
		}
		else
		{

			KSResponseResult response = (KSResponseResult) taskResult
					.parseBody(KSResponseResult.class);

			if (response == null)
			{
				// An unparseable body becomes fixed code 4 with a fixed user-facing retry message.
				result.setTotalRecords(4);
				result.setMessage("服务器繁忙，请稍后再试！");
			}
			else
			{
				
				String body=response.getContentBody();
				try
				{
					// Decodes the content body as the task's result type. On failure the list
					// stays unset, but the code and message below are still filled from the
					// response.
					KSAppProEntity entity= ResourceUtils.fromJson(body, this.getType());
					List<KSAppProEntity> list= new ArrayList<KSAppProEntity>();
					list.add(entity);
					
					result.setList(list);
				}
				catch (Exception e)
				{
				}
				
				// The server's errNum is converted to the SDK's own status code.
				result.setTotalRecords(toSDKStatus(response.getErrNum()));
				result.setMessage(response.getMessage());
			}
		}

		return result;
	}

}
