/*
 * Holds the state of a voucher list screen together with a message list and one selected message,
 * and formats voucher fields for display. setVouchers stores the list and, only while page is
 * still 1 and the list is non-null, also writes it to ContextCache under CACHE_KEY_VOUCHER, so
 * calling nextPage first keeps that list out of the cache. page starts at 1 and grows by one with
 * each nextPage call. The static helpers return an empty string, never null, when the field they
 * read is missing.
 */
package com.telvovex.sdk.payment.ui.model;

import android.content.Context;
import android.content.res.Resources;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.ContextCache;
import com.nox.client.entity.KSAppActiveVoucherUserEntity;
import com.nox.client.entity.KSAppMsgUcEntity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class VoucherState
  implements Serializable
{
  private List<KSAppActiveVoucherUserEntity> vouchers;
  private int page = 1;
  private int total;
  private int mode;
  private boolean loading;
  /**
   * messages and message are separate holders, and setting one does not change the other.
   */
  private List<KSAppMsgUcEntity> messages;
  private KSAppMsgUcEntity message;
  /**
   * cachedVouchers and selectedIds start empty. selectedIds has no setter, so callers edit it
   * through the reference returned by getSelectedIds.
   */
  private List<KSAppActiveVoucherUserEntity> cachedVouchers = new ArrayList();
  private ArrayList<Integer> selectedIds = new ArrayList();
  
  public final List<KSAppActiveVoucherUserEntity> getVouchers() {
    return this.vouchers;
  }
  
  public final void setTotal(int paramInt) {
    this.total = paramInt;
  }
  
  public final KSAppMsgUcEntity getMessage() {
    return this.message;
  }
  
  public final void setMessage(KSAppMsgUcEntity paramKSAppMsgUc) {
    this.message = paramKSAppMsgUc;
  }
  
  public final void setVouchers(List<KSAppActiveVoucherUserEntity> paramList) {
    this.vouchers = paramList;
    if ((this.page == 1) && (paramList != null)) {
      ContextCache.getInstance()
        .putList("CACHE_KEY_VOUCHER", paramList, KSAppActiveVoucherUserEntity.class);
    }
  }
  
  public final boolean isLoading() {
    return this.loading;
  }
  
  public final void setLoading(boolean paramBoolean) {
    this.loading = paramBoolean;
  }
  
  public final List<KSAppActiveVoucherUserEntity> getCachedVouchers() {
    return this.cachedVouchers;
  }
  
  public final void setCachedVouchers(List<KSAppActiveVoucherUserEntity> paramList) {
    this.cachedVouchers = paramList;
  }
  
  public final void setMode(int paramInt) {
    this.mode = paramInt;
  }
  
  public final int getPage() {
    return this.page;
  }
  
  public final ArrayList<Integer> getSelectedIds() {
    return this.selectedIds;
  }
  
  public final int getTotal() {
    return this.total;
  }
  
  public final void nextPage() {
    this.page += 1;
  }
  
  public final List<KSAppMsgUcEntity> getMessages() {
    return this.messages;
  }
  
  public final void setMessages(List<KSAppMsgUcEntity> paramList) {
    this.messages = paramList;
  }
  
  public final int getMode() {
    return this.mode;
  }
  
  public static String getTitle(KSAppActiveVoucherUserEntity ksAppActiveVoucherUserEntity) {
    String str = ksAppActiveVoucherUserEntity.getVcTitle();
    return str == null ? "" : str;
  }
  
  /**
   * The price is formatted by ResourceUtils.formatMoney; a null price gives an empty string.
   */
  public static String getFaceValueText(KSAppActiveVoucherUserEntity ksAppActiveVoucherUserEntity) {
    Long number = ksAppActiveVoucherUserEntity.getVcPrice();
    String str = "";
    if (number != null) {
      str = ResourceUtils.formatMoney(number).toString();
    }
    return str;
  }
  
  /**
   * Formats the minimum spend with ResourceUtils.formatMoney and places it in the
   * nox_use_min_money_of resource. A null minimum gives an empty string.
   */
  public static String getMinMoneyText(KSAppActiveVoucherUserEntity ksAppActiveVoucherUserEntity, Context paramContext) {
    Long number = ksAppActiveVoucherUserEntity.getMinMoney();
    Resources res = paramContext.getResources();
    String str = "";
    if (number != null) {
      str = res.getString(ResourceUtils.getStringId(paramContext, "nox_use_min_money_of"), 
        new Object[] { ResourceUtils.formatMoney(ksAppActiveVoucherUserEntity.getMinMoney()) });
    }
    return str;
  }
  
  public static String getDescription(KSAppActiveVoucherUserEntity ksAppActiveVoucherUserEntity) {
    String str = ksAppActiveVoucherUserEntity.getVcDesc();
    return str == null ? "" : str;
  }
  
  /**
   * Uses the voucher end time, formatted as yyyy-MM-dd in the default locale. With no end time the
   * text is empty.
   */
  public static String getValidTimeText(KSAppActiveVoucherUserEntity ksAppActiveVoucherUserEntity, Context paramContext) {
    Timestamp time = ksAppActiveVoucherUserEntity.getVcEndTime();
    Resources res = paramContext.getResources();
    String str = "";
    if (time != null) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      str = res.getString(ResourceUtils.getStringId(paramContext, "nox_valid_time_of"), 
        new Object[] { simpleDateFormat.format(time) });
    }
    return str;
  }
}
