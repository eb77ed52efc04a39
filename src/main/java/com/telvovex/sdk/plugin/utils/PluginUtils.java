/*
 * Copies results between the exported NoxEvent type and the internal ApiResult type. Status,
 * message and type are copied field by field, and the payload goes through a JSON round trip with
 * ResourceUtils into the requested class. Parse failures are printed and swallowed, so callers get
 * a null payload or a null copy instead of an exception.
 */
package com.telvovex.sdk.plugin.utils;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.export.listener.NoxEvent;

public class PluginUtils {
	
	public static <T>ApiResult<T> copyExportEventToNox(NoxEvent event, Class<T> clazz)
	{		

		ApiResult<T> data=new ApiResult<T>();
		// A null event gives an ApiResult with default fields, not null.
		if(event!=null)
		{
			data.setStatus(event.getStatus());
			data.setMessage(event.getMessage());
			data.setType(event.getType());
			if (event.getObject() != null) {
				try {
					data.setData(ResourceUtils.fromJson(
							ResourceUtils.toJson(event.getObject()),
							clazz));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}
	
	/**
	 * Makes a deep copy across types by serialising to JSON and parsing into cls. Fields whose
	 * names don't match cls are dropped.
	 */
	public static <T,K>T copyNoxEntity(K entity,  Class<T> cls)  
	{
		
		String json = ResourceUtils.toJson(entity);		
		T copy = null;
		try {
			copy = ResourceUtils.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return copy;
	
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T>NoxEvent<T> copyNoxEventToExport(ApiResult evt  ,  Class<T> clazz)  
	{
		NoxEvent<T> data=new NoxEvent<T>();
		if(evt!=null)
		{
			data.setStatus(evt.getStatus());
			data.setMessage(evt.getMessage());
			data.setType(evt.getType());
			// A null payload leaves the object unset and skips the JSON round trip.
			if (evt.getData() != null) {
				try {
					data.setObject(ResourceUtils.fromJson(ResourceUtils.toJson(evt.getData()), clazz));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}
}
