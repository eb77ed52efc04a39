/*
 * Holds paging state for a list of deal log entries and builds the text shown for one entry.
 * setLogs stores the list and, while page is 1 and the list is non-null, also writes it to
 * ContextCache under CACHE_KEY_NOX_COIN_LOG. Later pages are kept only in the field. page starts
 * at 1, and each nextPage call adds one.
 */
package com.telvovex.sdk.payment.ui.model;

import android.content.Context;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.nox.client.entity.KSDealLogEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DealLogState
  implements Serializable
{
  private List<KSDealLogEntity> logs;
  private int page = 1;
  private int total;
  private int mode;
  private boolean loading;
  private List<KSDealLogEntity> cachedLogs = new ArrayList();
  
  public final List<KSDealLogEntity> getLogs() {
    return this.logs;
  }
  
  public final void setTotal(int paramInt) {
    this.total = paramInt;
  }
  
  public final void setLogs(List<KSDealLogEntity> paramList) {
    this.logs = paramList;
    if ((this.page == 1) && (paramList != null)) {
      ContextCache.getInstance()
        .putList("CACHE_KEY_NOX_COIN_LOG", paramList, KSDealLogEntity.class);
    }
  }
  
  public final boolean isLoading() {
    return this.loading;
  }
  
  public final void setLoading(boolean paramBoolean) {
    this.loading = paramBoolean;
  }
  
  public final List<KSDealLogEntity> getCachedLogs() {
    return this.cachedLogs;
  }
  
  public final void setCachedLogs(List<KSDealLogEntity> paramList) {
    this.cachedLogs = paramList;
  }
  
  public final void setMode(int paramInt) {
    this.mode = paramInt;
  }
  
  public final int getPage() {
    return this.page;
  }
  
  public final int getTotal() {
    return this.total;
  }
  
  public final void nextPage() {
    this.page += 1;
  }
  
  public final int getMode() {
    return this.mode;
  }
  
  /**
   * Chooses the text by deal type. Type 1 formats nox_recharge_of with the recharge type name,
   * type 2 formats nox_consume_of with the app name, and type 9 uses nox_service_supply as it is.
   * Any other type falls back to the note field.
   */
  public static String getDealLogText(KSDealLogEntity ksDealLogEntity, Context paramContext) {
    String str1 = "";
    if (ksDealLogEntity.getDealType().intValue() == 1) {
      str1 = paramContext.getResources()
        .getString(ResourceUtils.getStringId(paramContext, "nox_recharge_of"), 
        new Object[] { ksDealLogEntity.getRechargeTypeName() });
    } else if (ksDealLogEntity.getDealType().intValue() == 2) {
      str1 = paramContext.getResources()
        .getString(ResourceUtils.getStringId(paramContext, "nox_consume_of"), 
        new Object[] { ksDealLogEntity.getAppName() });
    } else { if (ksDealLogEntity.getDealType().intValue() == 9) {
        str1 = paramContext.getResources()
          .getString(ResourceUtils.getStringId(paramContext, "nox_service_supply"));
      } else {
        String str3 = ksDealLogEntity.getNote();
        // A null or empty note leaves the result empty, while a note such as {"dealLog":"text"}
        // yields text.
        if ((str3 != null) && (str3.length() > 0)) {
          try {
            JSONObject localJSONObject = new JSONObject(str3);
            str1 = localJSONObject.getString("dealLog");
          }
          catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
          }
        }
      }
    }
    return str1;
  }
}
