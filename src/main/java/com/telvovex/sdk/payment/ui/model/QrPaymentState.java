/*
 * Holds the data of a QR payment screen: the consume entity, its order id, a countdown value and
 * the decoded QR image. The bitmap and both texts are derived from the consume entity, so
 * setConsume has to come before those getters are first used.
 */
package com.telvovex.sdk.payment.ui.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.ui.util.WebUtils;
import com.telvovex.sdk.payment.PaymentContext;
import com.nox.client.entity.KSConsumeEntity;

public final class QrPaymentState
{
  private Bitmap qrBitmap;
  private KSConsumeEntity consume;
  private int remainingSeconds;
  private long orderId;
  
  public final KSConsumeEntity getConsume()
  {
    return this.consume;
  }
  
  public final void setConsume(KSConsumeEntity paramKSConsumeEntity) {
    this.consume = paramKSConsumeEntity;
  }
  
  public final long getOrderId() {
    return this.orderId;
  }
  
  public final void setOrderId(long paramLong) {
    this.orderId = paramLong;
  }
  
  public final int getRemainingSeconds() {
    return this.remainingSeconds;
  }
  
  public final void setRemainingSeconds(int paramInt) {
    this.remainingSeconds = paramInt;
  }
  
  public final Bitmap getQrBitmap() {
    // The bitmap is decoded from the Base64 QR string and then reused once it is non-null. A later
    // setConsume does not reset it, so the image keeps the first entity's code.
    if (this.qrBitmap == null) {
      this.qrBitmap = WebUtils.base64ToBitmap(PaymentContext.getQrCode(this.consume));
    }
    return this.qrBitmap;
  }
  
  public final String getGuideText(Context paramContext) {
    String str = "";
    if (this.consume != null) {
      Resources res = paramContext.getResources();
      // Pay types 25 and 26 pick different guide string resources. Any other type, or a null
      // consume, leaves the text empty.
      if (this.consume.getPayedType().intValue() == 25) {
        str = res.getString(ResourceUtils.getStringId(paramContext, "nox_alipayqr_guide_text"));
      } else if (this.consume.getPayedType().intValue() == 26) {
        str = res.getString(ResourceUtils.getStringId(paramContext, "nox_weixinqr_pay_guide_text"));
      }
    }
    return str;
  }
  
  public final String getPayTypeName(Context paramContext) {
    String str = "";
    if (this.consume != null) {
      Resources res = paramContext.getResources();
      if (this.consume.getPayedType().intValue() == 25) {
        str = res.getString(ResourceUtils.getStringId(paramContext, "nox_aliqr_pay"));
      } else if (this.consume.getPayedType().intValue() == 26) {
        str = res.getString(ResourceUtils.getStringId(paramContext, "nox_weixinqr_pay"));
      }
    }
    return str;
  }
}
