/*
 * Holds the app's remote switches: which payment channel codes are enabled, the position each code
 * takes, a qq string, an active string, an SMS flag, and whether login, registration and
 * consumption are allowed. The no-argument constructor gives a fixed default with codes "22" and
 * "21" enabled. The other constructor builds everything from a KSAppProEntity: it reads JSON flags
 * from proA and proF and plain strings from proB, proC and proD. Parse errors are swallowed, so
 * fields keep what was set before the failure or their initial values.
 */
package com.telvovex.sdk.config.entity;

import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppProEntity;
import com.nox.client.entity.KSBaseEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoxConfigEntity extends KSBaseEntity
{

    /**
     * Values stored in payMap for each channel code.
     */
    public static final int PAY_DISABLED = 0;
    public static final int PAY_ENABLED = 1;
    
	private boolean canLogin=true;
	private boolean canRegister=true;
	private boolean canConsume=true;
	private String qq="";
    private String active = "";
    /**
     * Keys are channel codes as strings; values are PAY_ENABLED or PAY_DISABLED.
     */
    private HashMap<String, Integer> payMap = new HashMap<String, Integer>();
    /**
     * Maps a channel code to its position; when filled from nox_order the value is the zero-based
     * array index.
     */
    private HashMap<String,Integer> payOrderMap = new HashMap<String, Integer>();

    public static final String TYPE_PAY = "pay";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_ACTIVE = "active";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_ALL = "all";
    /**
     * Starts true; only a proD value of exactly "0" turns it off.
     */
    private boolean sms=true;
    
    public NoxConfigEntity()
    {
    	try
    	{
    		// Default pair: codes "22" and "21" enabled, with positions 1 and 2.
    		payMap.put("22", PAY_ENABLED);
    		payMap.put("21", PAY_ENABLED);
    		
    		payOrderMap.put("22", 1);
    		payOrderMap.put("21", 2);
    		
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    }
    
    public NoxConfigEntity(KSAppProEntity proEntity)
    {
    	// payMap is replaced with an empty map so only codes set from proA appear; payOrderMap
    	// keeps its empty field initializer, so there is no default ordering here.
    	payMap= new HashMap<String, Integer>();
    	// A null entity returns at once with all three can* flags true, qq and active empty, sms
    	// true and both maps empty.
    	if (proEntity==null)
    	{
    		return;
    	}
    	
    	if (proEntity.getProA()!=null)
    	{
    		try
    		{
    			Logger.debug("configs:proA", proEntity.getProA());
    			
    			JSONObject jo;

    			// Malformed proA text throws here and the catch below drops it, leaving payMap
    			// empty; a failure later, inside nox_order, keeps the flags already put.
    			jo = new JSONObject(proEntity.getProA());

    			// Only the exact string "1" enables; a missing key gives optString "" and
    			// disables. Example {"WX":"1","YL":"0"} gives "27"→1 and "22"→0, while "21", "25"
    			// and "26" get 0 because they are absent.
    			if ("1".equals(jo.optString("WX")))
    			{
    				payMap.put("27", PAY_ENABLED);
    			}
    			else
    			{
    				payMap.put("27", PAY_DISABLED);
    			}

    			if ("1".equals(jo.optString("YL")))
    			{
    				payMap.put("22", PAY_ENABLED);
    			}
    			else
    			{
    				payMap.put("22", PAY_DISABLED);
    			}

    			if ("1".equals(jo.optString("ZFB")))
    			{
    				payMap.put("21", PAY_ENABLED);
    			}
    			else
    			{
    				payMap.put("21", PAY_DISABLED);
    			}

    			if ("1".equals(jo.optString("ZFBSM")))
    			{
    				payMap.put("25", PAY_ENABLED);
    			}
    			else
    			{
    				payMap.put("25", PAY_DISABLED);
    			}

    			if ("1".equals(jo.optString("WXSM")))
    			{
    				payMap.put("26", PAY_ENABLED);
    			}
    			else
    			{
    				payMap.put("26", PAY_DISABLED);
    			}
    			
    			// nox_order
    			if (jo.has("nox_order"))
    			{
    				// Each known name maps to the same code used above, and its position is its
    				// index. Example ["ZFB","WX"] gives "21"→0 and "27"→1; unknown names are
    				// skipped and a repeated name keeps its last index.
    				JSONArray ja= jo.optJSONArray("nox_order");
    				for (int i = 0; i < ja.length(); i++)
    				{
    					String key=ja.getString(i);
    					if ("WX".equals(key))
    					{
    						payOrderMap.put("27", i);
    					}
    					else if ("YL".equals(key))
    					{
    						payOrderMap.put("22", i);
    					}
    					else if ("ZFB".equals(key))
    					{
    						payOrderMap.put("21", i);
    					}
    					else if ("ZFBSM".equals(key))
    					{
    						payOrderMap.put("25", i);
    					}
    					else if ("WXSM".equals(key))
    					{
    						payOrderMap.put("26", i);
    					}
    					
    				}
    			}

    		}
    		catch (Exception e)
    		{

    		}

    	}
    	// proB and proC are copied only when non-null; otherwise the empty-string defaults stay.
    	if (proEntity.getProB()!=null)
    	{
    		this.qq=proEntity.getProB();
    	}
    	if (proEntity.getProC()!=null)
    	{
    		this.active=proEntity.getProC();
    	}
    	// A null proD, or any value other than "0", keeps sms true.
    	if (proEntity.getProD()!=null && "0".equals(proEntity.getProD()))
    	{
    		this.sms=false;
    	}
    	else
    	{
    	    this.sms=true;
    	}
    	if (proEntity.getProF()!=null)
    	{
    		JSONObject jo;
			try
			{
				Logger.debug("configs:proF", proEntity.getProF());
				
				jo = new JSONObject(proEntity.getProF());
				// The meaning is inverted: "1" blocks the feature. Example {"Login":"1"} gives
				// canLogin false, with canRegister and canConsume true. Bad JSON leaves all three
				// at their initial true.
				if ("1".equals(jo.optString("Login")))
	    		{
					this.setCanLogin(false);
	    		}
	    		else
	    		{
	    			this.setCanLogin(true);
	    		}
				
				if ("1".equals(jo.optString("Register")))
	    		{
					this.setCanRegister(false);
	    		}
	    		else
	    		{
	    			this.setCanRegister(true);
	    		}
				
				if ("1".equals(jo.optString("Consume")))
	    		{
					this.setCanConsume(false);
	    		}
	    		else
	    		{
	    			this.setCanConsume(true);
	    		}
				
			}
			catch (Exception e)
			{
			}
    		


    	}
    }

    public String getActive()
	{
		return active;
	}

	/**
	 * Returns the map object itself, so changes made through it alter this entity.
	 */
	public HashMap<String, Integer> getPayMap()
	{
		return payMap;
	}
	
	

	public HashMap<String, Integer> getPayOrderMap()
	{
		return payOrderMap;
	}

	public String getQq()
	{
		return qq;
	}

	public boolean isCanConsume()
	{
		return canConsume;
	}

	public boolean isCanLogin()
	{
		return canLogin;
	}

	public boolean isCanRegister()
	{
		return canRegister;
	}
	
	

	public boolean isSms() {
		return sms;
	}

	public void setActive(String active)
	{
		this.active = active;
	}

	public void setCanConsume(boolean canConsume)
	{
		this.canConsume = canConsume;
	}

	public void setCanLogin(boolean canLogin)
	{
		this.canLogin = canLogin;
	}

	public void setCanRegister(boolean canRegister)
	{
		this.canRegister = canRegister;
	}

	public void setPayMap(HashMap<String, Integer> payMap)
	{
		this.payMap = payMap;
	}
	
	

	public void setPayOrderMap(HashMap<String, Integer> payOrderMap)
	{
		this.payOrderMap = payOrderMap;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	public void setSms(boolean sms) {
		this.sms = sms;
	}

	
    @Override
    public String toString()
    {

        StringBuilder sb = new StringBuilder();

        // Covers qq, active, payMap, sms and payOrderMap; the three can* flags are not included.
        sb.append("[").append("qq=").append(this.qq)
                .append(",active=").append(this.active)
                .append(",payMap=").append(this.payMap.toString())
                .append(",sms=").append(this.sms)
                .append(",payOrderMap=").append(payOrderMap.toString())
                .append("]");

        return sb.toString();
    }

}
