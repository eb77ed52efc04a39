/*
 * Switches the signed-in account. run logs the current user out, then logs in a JSON copy of the
 * stored user entity, going through a pre-verify step first when that copy's extraA value is
 * non-empty. Each result arrives as an internal ApiResult and is turned into an exported NoxEvent
 * before it reaches the login listener, so the caller only ever sees exported types. A logout with
 * a non-zero status ends the flow, and the listener gets the converted logout result.
 */
package com.telvovex.sdk.plugin.callable;

import android.util.Log;

import com.telvovex.sdk.analytics.SensorsTracker;
import com.telvovex.sdk.common.callback.NoxCallable;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.export.entity.KSUserEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnLoginListener;
import com.telvovex.sdk.noxpay.NoxPaySdk;
import com.telvovex.sdk.plugin.utils.PluginUtils;
import com.telvovex.sdk.stat.PointLogger;

public class SwitchAccountCallable implements NoxCallable 
{
	PointLogger pointLogger;
	protected SensorsTracker tracker;
	NoxPaySdk payApi;
	OnLoginListener loginListener;
	private KSUserEntity userEntity;
	public SwitchAccountCallable(
			NoxPaySdk payApi, 
			KSUserEntity  userEntity,
			OnLoginListener loginListener)
	{
		this.payApi = payApi;
		this.loginListener = loginListener;
		this.userEntity = userEntity;
		// Both instances are looked up through payApi, so payApi must not be null when this object
		// is built.
		pointLogger  = PointLogger.getInstance(payApi);
		tracker = SensorsTracker.getInstance(payApi.getContext());
	}
	
	/**
	 * The SwitchLoginListener gets this callable, the entity and the callback, so the login result
	 * can be sent back through loginCallback.
	 */
	final void switchWithEntity(com.nox.client.entity.KSUserEntity userEntity , ConfigCallback loginCallback)
	{		
		payApi.getUserContext().login(  userEntity ,  new SwitchLoginListener(this, userEntity, loginCallback));
	}
	@Override
	public void run()
	{		
		
		// The exported entity becomes the client entity type through a JSON round trip.
		// copyNoxEntity returns null if parsing fails, and then entity.getExtraA() below throws.
		final com.nox.client.entity.KSUserEntity entity = PluginUtils.copyNoxEntity(this.userEntity,  com.nox.client.entity.KSUserEntity.class);
		payApi.getUserContext().logout(new ConfigCallback<com.nox.client.entity.KSUserEntity>(){ 
			@Override
			public void finish(ApiResult<com.nox.client.entity.KSUserEntity> data)
			{
				// The logout result is converted before the status check, so the failure branch
				// can pass it on unchanged.
				NoxEvent<KSUserEntity> evt = PluginUtils.copyNoxEventToExport(data , KSUserEntity.class);
					// Status 0 means the logout succeeded and the login can go ahead. Any other
					// status goes straight to the listener.
					if(data.getStatus() == 0)
					{
						ConfigCallback loginCallback = new ConfigCallback<com.nox.client.entity.KSUserEntity>(){
							@Override
							public void finish(ApiResult<com.nox.client.entity.KSUserEntity> data)
							{
								// The login or pre-verify result is converted to the exported type
								// here, so the listener is told exactly once per successful
								// logout.
								loginListener.finish(PluginUtils.copyNoxEventToExport(data , KSUserEntity.class));
							}
						};	
						String privateKey = entity.getExtraA();
						// A null or empty extraA skips pre-verification and logs in directly.
						// Otherwise preVerify gets that value along with the same login callback.
						if( privateKey==null || privateKey.equals(""))
						{						
							switchWithEntity(entity,  loginCallback);
						}
						else
						{
							Log.d("AbstractUserPlugin", "doPreVerify");							
							payApi.getUserContext().preVerify( privateKey, entity, new PreVerifyLoginListener(SwitchAccountCallable.this, entity, loginCallback));
										
						}
					}
					else 
					{
						loginListener.finish(evt);
						return;
					}
				
				
				
			}
		});		
		
	}
	
}
