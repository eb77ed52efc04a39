/*
 * Answers wallet queries (balances, exclusive-area balances and logs, deal logs, messages, coupons
 * and orders) by delegating to a PaymentQuery or an OrderService. Token-checked queries call the
 * service directly when the user has an access token; otherwise they start auto-login with a task
 * object. Order operations check for a telephone instead and load the user profile first.
 * markMessageRead and syncAppMsgUcList also touch the cached dot list under CACHE_KEY_DOT, and
 * syncing allows one message sync at a time.
 */
package com.telvovex.sdk.payment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.payment.deal.DealListRequest;
import com.telvovex.sdk.stat.EventTracker;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgEntity;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSConsumeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台钱包服务类，提供交易记录、余额、专区余额等查询功能。
 */
public final class WealthContext extends AbstractContext {
    /**
     * Package-visible so the task and callback classes of this package, such as BalanceTask, can
     * run queries on it.
     */
    PaymentQuery wealthService;
    OrderService orderService;
    /**
     * Set true when a message sync starts; while it is true, syncAppMsgUcList answers code 1 at
     * once instead of syncing again.
     */
    boolean syncing = false;
    private UserManager userManager;
    /**
     * Told whenever the synced dot list changes (the float ball's WealthCallback).
     */
    final List<ConfigCallback> wealthCallbacks = new ArrayList<ConfigCallback>();

    public WealthContext(AbstractContext parent, Context context) {
        super(parent, context);
        this.userManager = (UserManager) ServiceLocator.get("user_context");
        // Both services get the parent's app entity, not one of their own.
        this.wealthService = new PaymentQuery(this, context, parent.getAppEntity());
        this.orderService = new OrderService(this, context, parent.getAppEntity());
    }

    /**
     * 获取两个值的差值，如果小于0，则取0，否则取原值
     * @param left  被减数
     * @param right 减数
     * @return 非负的差值
     */
    public static long nonNegativeDiff(Long left, Long right) {
        // Both values must be non-null, since they are unboxed; 100 minus 30 gives 70, while 30
        // minus 100 gives 0.
        long balanceDiffMoney = left - right;
        balanceDiffMoney = balanceDiffMoney <= 0 ? 0 : balanceDiffMoney;
        return balanceDiffMoney;
    }

    /**
     * 供同包回调类把结果转交给回调接口
     */
    static void notifyResult(ConfigCallback callback, ApiResult result) {
        // Lets classes in the same package reach the inherited deliver.
        deliver(callback, result);
    }

    /**
     * The SDK's database, where the deal logs are kept.
     */
    public final SQLiteDatabase getDatabase() {
        // Opens or creates the database on each call, private to the app, under the inherited
        // getDatabaseName.
        return this.context.openOrCreateDatabase(getDatabaseName(), Context.MODE_PRIVATE, null);
    }

    public final void registerCallback(ConfigCallback callback) {
        // The same callback registered twice is told twice per change.
        this.wealthCallbacks.add(callback);
    }

    final void notifyWealthCallbacks(ApiResult result) {
        // Callbacks are told in registration order; registering another during this loop makes the
        // ArrayList iterator throw ConcurrentModificationException.
        for (ConfigCallback callback : wealthCallbacks) {
            callback.finish(result);
        }
    }

    /**
     * Unlike the other queries, this returns synchronously and does no login check.
     */
    public final DealListRequest queryDealList(DealListRequest params) {
        EventTracker.getInstance().track("ctx_query_deal_list");
        return this.wealthService.queryDealList(params);
    }

    public final void queryCoupons(int pageNum, int pageSize, ConfigCallback callback) {
        this.orderService.queryCoupons(pageNum, pageSize, callback);
    }

    public final void queryExclusiveDealLog(int pageNum, int pageSize,
                                      KSAppUserExclusiveEntity exclusive, ConfigCallback
                                              callback) {
        EventTracker.getInstance().track("ctx_exclusive_deal_log");
        // Without an access token, auto-login runs first, with ExclusiveDealLogTask carrying the
        // page, size, entity and callback.
        if (userManager.hasAccessToken()) {
            this.wealthService.queryExclusiveDealLog(pageNum, pageSize,
                    exclusive, callback);
        } else {
            userManager.startAutoLogin(new ExclusiveDealLogTask(this,
                    pageNum, pageSize, exclusive, callback));
        }
    }

    /**
     * 查询用户余额，首先判断本地是否已登录，如果已登录，直接调用
     *
     * @param callback 回调函数
     */
    public final void queryBalance(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_balance");
        if (userManager.hasAccessToken()) {
            this.wealthService.queryBalance(callback);
        } else {
            // Auto-login runs first; on success BalanceTask runs the balance query, and on
            // failure it reports the login code.
            userManager.startAutoLogin(new BalanceTask(this, callback));
        }
    }

    public final void markAppMessageRead(KSAppMsgEntity msg, ConfigCallback callback) {
        if (userManager.hasAccessToken()) {
            this.wealthService.sendAppMsg(msg, callback);
        } else {
            // Without an access token, AppMsgTask receives the message and callback when
            // auto-login runs first.
            userManager.startAutoLogin(new AppMsgTask(this, msg, callback));
        }
    }

    public final void markMessageRead(KSAppMsgUcEntity msg) {
        // Message-box messages return at once, with no cache change and no server call; the
        // business type must be non-null.
        if (msg.getBusinessType().equals(KSAppMsgUcEntity.BUSINESS_TYPE_MSG_BOX)) {
            return;
        }

        ContextCache contextCache = ContextCache.getInstance();

        // Nothing cached yet reads as an empty list; only the first entry of the same business
        // type has its count reset to 0.
        List<KSAppMsgUcEntity> cachedList = contextCache.getList("CACHE_KEY_DOT",
                KSAppMsgUcEntity.class, new ArrayList<KSAppMsgUcEntity>());
        for (int i = 0; i < cachedList.size(); i++) {
            KSAppMsgUcEntity oldMsg = cachedList.get(i);
            if (oldMsg.getBusinessType().equals(
                    msg.getBusinessType())) {
                oldMsg.setMsgCount(0);
                break;
            }
        }
        // The list is written back even when no entry matched.
        contextCache.putList("CACHE_KEY_DOT",
                cachedList,
                KSAppMsgUcEntity.class);

        // The send result goes to AppMsgUcSyncCallback with this context, never to a caller, since
        // this method takes no callback.
        AppMsgUcSyncCallback callback = new AppMsgUcSyncCallback(this);
        if (userManager.hasAccessToken()) {
            this.wealthService.sendUcMsg(msg, callback);
        } else {
            userManager.startAutoLogin(new AppMsgUcTask(this, msg, callback));
        }
    }

    public final void confirmConsume(KSConsumeEntity entity, ConfigCallback callback) {
        // Without an order id the caller gets 2102 and no request is sent. With one, a user
        // lacking a telephone has the profile loaded first, with ConsumeTask holding the entity
        // and callback.
        if (entity.getOrderId() == null) {
            deliver(callback, new ApiResult(2102));
        } else {
            if (userManager.hasTelephone()) {
                this.orderService.confirmConsume(entity, callback);
            } else {
                userManager.loadUserProfile(new ConsumeTask(this,
                        entity, callback));
            }
        }
    }

    public final void queryCouponHistory(int pageNum, int pageSize, ConfigCallback callback) {
        this.orderService.queryCouponHistory(pageNum, pageSize, callback);
    }

    /**
     * The consume order of the entity's order id, as the pay server has it.
     */
    public final void fetchOrderDetail(KSConsumeEntity entity, ConfigCallback callback) {
        this.orderService.fetchOrderDetail(entity, callback);
    }

    /**
     * 查询专区余额,首先判断本地是否已登录，如果已登录，直接调用
     *
     * @param callback 回调函数
     */
    public final void queryExclusiveBalance(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_exclusive_balance");
        if (userManager.hasAccessToken()) {
            this.wealthService.queryExclusiveBalance(callback);
        } else {
            userManager.startAutoLogin(new ExclusiveBalanceTask(this,
                    callback));
        }
    }

    public final void cancelConsume(KSConsumeEntity entity, ConfigCallback callback) {
        // Same checks as confirmConsume: 2102 without an order id, and a profile load through
        // ConsumeRefundTask when no telephone is known.
        if (entity.getOrderId() == null) {
            deliver(callback, new ApiResult(2102));
        } else {
            if (userManager.hasTelephone()) {
                this.orderService.cancelConsume(entity, callback);
            } else {
                userManager.loadUserProfile(new ConsumeRefundTask(this,
                        entity, callback));
            }
        }
    }

    public final void queryAppMessages(int pageNum, int pageSize,
                                           ConfigCallback callback) {
        if (userManager.hasAccessToken()) {
            this.wealthService.queryAppMessages(pageNum, pageSize, callback);
        } else {
            userManager.startAutoLogin(new AppMessagesTask(this,
                    pageNum, pageSize, callback));
        }
    }

    /**
     * 查询专区列表，首先判断本地是否已登录，如果已登录，直接调用
     *
     * @param callback 回调函数
     */
    public final void queryExclusiveBalanceList(ConfigCallback callback) {
        EventTracker.getInstance().track("ctx_exclusive_balance_list");
        if (userManager.hasAccessToken()) {
            this.wealthService.queryExclusiveBalanceList(callback);
        } else {
            userManager.startAutoLogin(new ExclusiveBalanceListTask(this, callback));
        }
    }


    public final void queryOrderPage(int page, int
            pageSize, ConfigCallback callback) {
        // Paging needs a known telephone; otherwise the profile is loaded first, with
        // OrderPageTask holding the page, size and callback.
        if (userManager.hasTelephone()) {
            this.orderService.queryOrderPage(page, pageSize, callback);
        } else {
            userManager.loadUserProfile(new OrderPageTask(this, page, pageSize, callback));
        }
    }

    /**
     * 查询平台历史交易记录，未登录时先自动登录
     */
    public final void queryDeals(ConfigCallback handler) {
        EventTracker.getInstance().track("ctx_deal_list");
        if (userManager.hasAccessToken()) {
            this.wealthService.queryDealLogs(handler);
        } else {
            userManager.startAutoLogin(new DealListTask(this, handler));
        }
    }

    public final void syncAppMsgUcList(ConfigCallback callback) {
        Logger.log("NoxWealthContext", "syncAppMsgUcList");
        if (syncing) {
            Logger.log("NoxWealthContext", "locked return");
            // While a sync is running, a non-null callback gets code 1 at once; a null callback is
            // allowed here.
            if (callback != null) {
                callback.finish(new ApiResult<>(1));
            }
            return;
        }
        // The flag is set before the login check, so a call arriving during auto-login is also
        // turned away.
        syncing = true;

        ContextCache contextCache = ContextCache.getInstance();
        // One SyncAppMsgUcCallback serves both paths; without a token, SyncAppMsgUcTask is given
        // it when auto-login runs first.
        SyncAppMsgUcCallback handler = new SyncAppMsgUcCallback(this, contextCache, callback);

        if (userManager.hasAccessToken()) {
            this.wealthService.queryUcMessages(handler);
        } else {
            userManager.startAutoLogin(new SyncAppMsgUcTask(this, handler));
        }
    }

}
