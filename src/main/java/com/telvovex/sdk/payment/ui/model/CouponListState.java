/*
 * Holds the paging and selection state of a coupon list screen, and turns one coupon entity into a
 * localized status line. The list fields are plain holders: setCoupons only stores the list. page
 * starts at 1 and grows by one on each nextPage call, and it is never checked against total.
 * cachedCoupons and selectedIds start as empty lists and have no setters, so callers change them
 * through the returned references.
 */
package com.telvovex.sdk.payment.ui.model;

import android.content.Context;
import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CouponListState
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
  }
  
  public final boolean isLoading()
  {
    return this.loading;
  }
  
  public final void setLoading(boolean paramBoolean) {
    this.loading = paramBoolean;
  }
  
  public final List<KSAppActiveDiscountUserEntity> getCachedCoupons()
  {
    return this.cachedCoupons;
  }
  
  public final void setMode(int paramInt)
  {
    this.mode = paramInt;
  }
  
  public final ArrayList<Integer> getSelectedIds()
  {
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
   * Builds the status line from two string resources that ResourceUtils looks up by name: a used
   * or expired prefix, followed by the valid-time text with the end date formatted as yyyy-MM-dd
   * in the default locale.
   */
  public static String describeStatus(KSAppActiveDiscountUserEntity ksAppActiveDiscountUserEntity, Context paramContext) {
    Resources res = paramContext.getResources();String str1;
    // An isUsed value of 2 picks the used prefix, and every other value, such as 0 or 1, picks the
    // expired one.
    if (ksAppActiveDiscountUserEntity.getIsUsed().intValue() == 2) {
      str1 = res.getString(ResourceUtils.getStringId(paramContext, "nox_used_comma"));
    } else {
      str1 = res.getString(ResourceUtils.getStringId(paramContext, "nox_expired_comma"));
    }
    String str2 = "";
    Timestamp timestamp = ksAppActiveDiscountUserEntity.getDisEndTime();
    // With no end time the method returns the empty string, so the prefix chosen above is dropped
    // as well.
    if (timestamp != null) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      str2 = str1 + res.getString(ResourceUtils.getStringId(paramContext, "nox_valid_time_of"), 
        new Object[] { simpleDateFormat.format(timestamp) });
    }
    return str2;
  }
}
