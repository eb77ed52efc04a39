/*
 * Holds the paging and selection state of a coupon list and formats single coupon fields for
 * display. Unlike a plain holder, setCoupons also writes the first page to ContextCache under
 * CACHE_KEY_COUPON, so the order of nextPage and setCoupons calls decides what gets cached. The
 * static helpers read one entity at a time and return an empty string, never null, when the field
 * they read is missing.
 */
package com.telvovex.sdk.payment.ui.model;

import android.content.Context;
import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CouponState
  implements Serializable
{
  private List<KSAppActiveDiscountUserEntity> coupons;
  private int page = 1;
  private int total;
  private int mode;
  private boolean loading;
  private List<KSAppActiveDiscountUserEntity> cachedCoupons = new ArrayList();
  private ArrayList<Integer> selectedIds = new ArrayList();
  
  public final List<KSAppActiveDiscountUserEntity> getCoupons() {
    return this.coupons;
  }
  
  public final void setTotal(int paramInt) {
    this.total = paramInt;
  }
  
  public final void setCoupons(List<KSAppActiveDiscountUserEntity> paramList) {
    this.coupons = paramList;
    
    // Only a non-null list set while page is still 1 is cached. After one nextPage call page is 2,
    // and later lists stay in memory only.
    if ((this.page == 1) && (paramList != null)) {
      ContextCache.getInstance()
        .putList("CACHE_KEY_COUPON", paramList, KSAppActiveDiscountUserEntity.class);
    }
  }
  
  public final boolean isLoading() {
    return this.loading;
  }
  
  public final void setLoading(boolean paramBoolean) {
    this.loading = paramBoolean;
  }
  
  public final List<KSAppActiveDiscountUserEntity> getCachedCoupons() {
    return this.cachedCoupons;
  }
  
  /**
   * Replaces the list created at construction, and the field becomes null if null is passed.
   */
  public final void setCachedCoupons(List<KSAppActiveDiscountUserEntity> paramList) {
    this.cachedCoupons = paramList;
  }
  
  public final void setMode(int paramInt) {
    this.mode = paramInt;
  }
  
  public final ArrayList<Integer> getSelectedIds() {
    return this.selectedIds;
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
   * Takes the first character of a three-character discount rate, so "8.5" gives "8". Any other
   * length, or a null rate, gives an empty string.
   */
  public static String getDiscountDigit(KSAppActiveDiscountUserEntity ksAppActiveDiscountUserEntity) {
    String str1 = ksAppActiveDiscountUserEntity.getDiscountRate();
    String str2 = "";
    if ((str1 != null) && (str1.length() == 3)) {
      str2 = String.valueOf(str1.charAt(0));
    }
    return str2;
  }
  
  public static String getDiscountSliceText(KSAppActiveDiscountUserEntity ksAppActiveDiscountUserEntity, Context paramContext) {
    String str1 = ksAppActiveDiscountUserEntity.getDiscountRate();
    Resources res = paramContext.getResources();
    String str2 = "";
    // Uses the third character of the same three-character rate as the format argument, so "8.5"
    // passes "5" to the nox_discount_slice_of resource.
    if ((str1 != null) && (str1.length() == 3)) {
      str2 = res.getString(ResourceUtils.getStringId(paramContext, "nox_discount_slice_of"), 
        new Object[] { String.valueOf(str1.charAt(2)) });
    }
    return str2;
  }
  
  public static String getTitle(KSAppActiveDiscountUserEntity ksAppActiveDiscountUserEntity) {
    String str = ksAppActiveDiscountUserEntity.getDisTitle();
    return str == null ? "" : str;
  }
  
  public static String getValidTimeText(KSAppActiveDiscountUserEntity ksAppActiveDiscountUserEntity, Context paramContext)
  {
    Timestamp time = ksAppActiveDiscountUserEntity.getDisEndTime();
    Resources res = paramContext.getResources();
    String str = "";
    // A null end time skips the resource lookup and yields an empty string. Otherwise the date is
    // formatted as yyyy-MM-dd in the default locale.
    if (time != null) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      str = res.getString(ResourceUtils.getStringId(paramContext, "nox_valid_time_of"), 
        new Object[] { simpleDateFormat.format(time) });
    }
    return str;
  }
  
  public static String getDescription(KSAppActiveDiscountUserEntity ksAppActiveDiscountUserEntity) {
    String str = ksAppActiveDiscountUserEntity.getDisDesc();
    return str == null ? "" : str;
  }
}
