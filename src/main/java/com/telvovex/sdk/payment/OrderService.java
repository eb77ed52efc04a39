package com.telvovex.sdk.payment;

import android.content.Context;

import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.payment.remote.RemoteClient;
import com.nox.client.entity.KSAppActiveDiscountUserEntity;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSMyOrderEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The order side of the wallet on the pay server: the user's discount coupons (a page of the valid
 * ones, or of the used and expired ones), confirming or cancelling a consume, and the user's
 * orders.
 */
public final class OrderService {

    private WealthContext context;

    OrderService(WealthContext context, Context androidContext, KSAppEntity appEntity) {
        this.context = context;
    }

    /**
     * The amount after a discount rate given in tenths ("8.5" pays 85%), rounded down.
     */
    public static Long calculateDiscount(Long amount, String disRate) {
        // For example, 1000 at "8.5" gives 850, and 999 at "8.5" gives 849 (849.15 rounded down).
        // A null amount throws NullPointerException, and a rate that is not a number throws
        // NumberFormatException.
        return new BigDecimal(amount).multiply(new BigDecimal(disRate)).divide(BigDecimal.TEN, 0, RoundingMode.DOWN).longValue();
    }

    /**
     * Every request goes through RemoteClient with a TaskResultCallback that keeps the sent
     * entity. A reply without a list therefore hands the caller back what was sent.
     */
    private <V extends KSBaseEntity> void run(NoxTask<V, V> task, V entity, ConfigCallback callback) {
        RemoteClient.run(task, entity, new TaskResultCallback<V>(entity, callback));
    }

    private KSAppActiveDiscountUserEntity discountPage(int pageNum, int pageSize) {
        KSAppActiveDiscountUserEntity entity = new KSAppActiveDiscountUserEntity();
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        return entity;
    }

    /**
     * A page of the user's valid discount coupons.
     */
    final void queryCoupons(int pageNum, int pageSize, ConfigCallback callback) {
        // The path is appended to RemoteClient.HOST. Both coupon queries send the same paging
        // entity and differ only in path.
        run(new NoxTask<KSAppActiveDiscountUserEntity, KSAppActiveDiscountUserEntity>(context, RemoteClient.HOST + "discount/list") {
        }, discountPage(pageNum, pageSize), callback);
    }

    /**
     * A page of the user's used and expired discount coupons.
     */
    final void queryCouponHistory(int pageNum, int pageSize, ConfigCallback callback) {
        run(new NoxTask<KSAppActiveDiscountUserEntity, KSAppActiveDiscountUserEntity>(context, RemoteClient.HOST + "discount/history") {
        }, discountPage(pageNum, pageSize), callback);
    }

    /**
     * Reads the consume order of the entity's order id.
     */
    final void fetchOrderDetail(KSConsumeEntity entity, ConfigCallback callback) {
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, RemoteClient.HOST + "consume/order") {
        }, entity, callback);
    }

    /**
     * WealthContext checks the order id and phone number before calling this. The entity is sent
     * as it is.
     */
    final void confirmConsume(KSConsumeEntity entity, ConfigCallback callback) {
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, RemoteClient.HOST + "consume/confirm") {
        }, entity, callback);
    }

    final void cancelConsume(KSConsumeEntity entity, ConfigCallback callback) {
        run(new NoxTask<KSConsumeEntity, KSConsumeEntity>(context, RemoteClient.HOST + "consume/cancel") {
        }, entity, callback);
    }

    /**
     * The page number and size travel in the order entity. If the reply list is empty, the
     * callback's data is this request entity.
     */
    final void queryOrderPage(int page, int pageSize, ConfigCallback callback) {
        KSMyOrderEntity entity = new KSMyOrderEntity();
        entity.setPageNum(page);
        entity.setPageSize(pageSize);
        run(new NoxTask<KSMyOrderEntity, KSMyOrderEntity>(context, RemoteClient.HOST + "order/list") {
        }, entity, callback);
    }
}
