/*
 * Sends remote queries for balances, exclusive balances, deal logs, and app and user-center
 * messages, and reads stored deals back from a local repository. Each public query method builds
 * any request entity it needs and calls the RemoteClient with a callback object made from this
 * query and the caller's ConfigCallback. The package-visible on... methods turn a NoxResult into
 * an ApiResult for that ConfigCallback. Most successes call finish directly, while failures and
 * send confirmations go through complete from BaseController. dealLogRepo is shared with
 * DealLogCallback, which fills it from the remote deal log query so that queryDealList can page
 * through it.
 */
package com.telvovex.sdk.payment;

import android.content.Context;

import com.telvovex.sdk.common.BaseController;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.config.entity.NoxConfigEntity;
import com.telvovex.sdk.payment.deal.DealListRequest;
import com.telvovex.sdk.payment.deal.DealLogRepo;
import com.telvovex.sdk.payment.remote.RemoteClient;
import com.telvovex.sdk.stat.EventTracker;
import com.nox.client.entity.KSAppEntity;
import com.nox.client.entity.KSAppMsgEntity;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;
import com.nox.client.entity.KSBalanceEntity;

import java.util.List;

/**
 * Query remote data
 * 
 */
public final class PaymentQuery extends BaseController<WealthContext> {

    /**
     * Built once in the constructor from the wealth context and used by every remote query here.
     */
    private RemoteClient remote;
    /**
     * Package-visible so DealLogCallback can save fetched deal logs into it; it is backed by the
     * wealth context's database.
     */
    DealLogRepo dealLogRepo;

    public PaymentQuery(WealthContext wealthContext, Context context, KSAppEntity appEntity) {
        super(wealthContext, context, appEntity);
        this.remote = new RemoteClient(wealthContext);
        this.dealLogRepo = new DealLogRepo(wealthContext, wealthContext.getDatabase());
    }

    /**
     * Called only from onBalanceFailure, and from onBalanceSuccess when the list is empty.
     */
    private void notifyBalanceFailure(NoxResult<KSBalanceEntity> result, ConfigCallback configCallback) {
        EventTracker.getInstance().track("pa_fail_balance");
        complete(configCallback, new ApiResult(result.getCode()));
    }

    final void notifyExclusiveBalanceFailure(NoxResult<KSAppUserExclusiveEntity> result, ConfigCallback configCallback) {
        EventTracker.getInstance().track("pa_fail_exclusive_balance");
        complete(configCallback, new ApiResult(result.getCode()));
    }

    /**
     * Takes the first entry of the result list as the balance and ignores any further entries.
     */
    final void onBalanceSuccess(NoxResult<KSBalanceEntity> result, ConfigCallback callback) {
        EventTracker.getInstance().track("pa_success_balance");
        List list = result.getList();
        if (list != null && !list.isEmpty()) {
            KSBalanceEntity entity = (KSBalanceEntity) list.get(0);
            ApiResult apiResult = new ApiResult(0);
            apiResult.setData(entity);
            // Success goes to the callback directly, while failures go through notifyBalanceFailure.
            callback.finish(apiResult);
        } else {
            // A null or empty list counts as a failure: the code is overwritten with 1712 before
            // being passed on, so the caller sees 1712 and not the remote success code.
            result.setCode(1712);
            notifyBalanceFailure(result, callback);
        }
    }

    final void onBalanceFailure(NoxResult<KSBalanceEntity> result, ConfigCallback callback) {
        notifyBalanceFailure(result, callback);
    }

    final void onExclusiveBalanceSuccess(NoxResult<KSAppUserExclusiveEntity> result, ConfigCallback callback) {
        EventTracker.getInstance().track("pa_success_exclusive_balance");
        List list = result.getList();
        if (list != null && !list.isEmpty()) {
            KSAppUserExclusiveEntity entity = (KSAppUserExclusiveEntity) list.get(0);
            ApiResult apiResult = new ApiResult(0);
            apiResult.setData(entity);
            callback.finish(apiResult);
        } else {
            // Same rule as the plain balance, with 1722 as the code for a missing exclusive
            // balance.
            result.setCode(1722);
            notifyExclusiveBalanceFailure(result, callback);
        }
    }

    /**
     * Passes the whole list on with code 0, even when it is null or empty.
     */
    final void onExclusiveBalanceListSuccess(NoxResult result, ConfigCallback callback) {
        EventTracker.getInstance().track("pa_success_exclusive_balance_list");
        List list = result.getList();
        ApiResult<NoxConfigEntity> apiResult = new ApiResult<>(0);
        apiResult.setList(list);
        callback.finish(apiResult);
    }

    final void onExclusiveBalanceListFailure(NoxResult result, ConfigCallback callback) {
        EventTracker.getInstance().track("pa_fail_exclusive_balance_list");
        complete(callback, new ApiResult(result.getCode()));
    }

    final void onExclusiveDealLogSuccess(NoxResult result, ConfigCallback callback) {
        EventTracker.getInstance().track("pa_success_exclusive_deal_log");
        List list = result.getList();
        ApiResult<NoxConfigEntity> apiResult = new ApiResult<>(0);
        apiResult.setList(list);
        callback.finish(apiResult);
    }

    final void onExclusiveDealLogFailure(NoxResult result, ConfigCallback callback) {
        EventTracker.getInstance().track("pa_fail_exclusive_deal_log");
        complete(callback, new ApiResult(result.getCode()));
    }

    final void onAppMessagesSuccess(NoxResult result, ConfigCallback callback) {
        List list = result.getList();
        ApiResult<NoxConfigEntity> apiResult = new ApiResult<>(0);
        apiResult.setList(list);
        callback.finish(apiResult);
    }

    final void onAppMessagesFailure(NoxResult result, ConfigCallback callback) {
        complete(callback, new ApiResult(result.getCode()));
    }

    /**
     * A sent message is reported as code 0 with no data, and nothing from the result itself is
     * passed on.
     */
    final void onAppMsgSent(NoxResult result, ConfigCallback callback) {
        complete(callback, new ApiResult(0));
    }

    final void onAppMsgSendFailure(NoxResult result, ConfigCallback callback) {
        complete(callback, new ApiResult(result.getCode()));
    }

    final void onUcMessagesSuccess(NoxResult result, ConfigCallback callback) {
        List list = result.getList();
        ApiResult<NoxConfigEntity> apiResult = new ApiResult<>(0);
        apiResult.setList(list);
        callback.finish(apiResult);
    }

    final void onUcMessagesFailure(NoxResult result, ConfigCallback callback) {
        complete(callback, new ApiResult(result.getCode()));
    }

    final void onUcMsgSent(NoxResult result, ConfigCallback callback) {
        complete(callback, new ApiResult(0));
    }

    final void onUcMsgSendFailure(NoxResult result, ConfigCallback callback) {
        complete(callback, new ApiResult(result.getCode()));
    }

    /**
     * Queries the locally stored deals of the current user.
     */
    public final DealListRequest queryDealList(DealListRequest dealListRequest) {
        EventTracker.getInstance().track("pa_query_deal_list");
        // The uid comes from the manager's current user, so the page holds only that user's stored
        // deals. This reads local data filled by queryDealLogs and makes no remote call.
        String uid = this.manager.getUser().getUid();
        return this.dealLogRepo.queryDeals(uid, dealListRequest.getPageNum(), dealListRequest.getPageSize());
    }

    public final void queryAppMessages(int pageNum, int pageSize, ConfigCallback callback) {
        // Only zero values get defaults, page 1 and page size 10; other values, negatives
        // included, are sent as given. For example, queryAppMessages(0, 0, cb) requests page 1
        // with 10 items, and queryAppMessages(3, 0, cb) requests page 3 with 10.
        if (pageNum == 0) {
            pageNum = 1;
        }
        if (pageSize == 0) {
            pageSize = 10;
        }
        KSAppMsgEntity kSAppMsgEntity = new KSAppMsgEntity();
        kSAppMsgEntity.setPageNum(pageNum);
        kSAppMsgEntity.setPageSize(pageSize);
        this.remote.queryAppMessages(kSAppMsgEntity, new AppMsgCallback(this, callback));
    }

    /**
     * Unlike queryAppMessages, the page values are sent as given with no defaults. The exclusive
     * entity's app id and key choose whose exclusive log is read.
     */
    public final void queryExclusiveDealLog(int pageNum, int pageSize, KSAppUserExclusiveEntity exclusiveEntity, ConfigCallback callback) {
        KSAppUserExclusiveLogEntity kSAppUserExclusiveLogEntity = new KSAppUserExclusiveLogEntity();
        kSAppUserExclusiveLogEntity.setPageNum(pageNum);
        kSAppUserExclusiveLogEntity.setPageSize(pageSize);
        kSAppUserExclusiveLogEntity.setAppId(exclusiveEntity.getAppId());
        kSAppUserExclusiveLogEntity.setExKey(exclusiveEntity.getExKey());
        EventTracker.getInstance().track("pa_exclusive_deal_log");
        this.remote.queryExclusiveDealLog(kSAppUserExclusiveLogEntity, new ExclusiveLogCallback(this, callback));
    }

    /**
     * DealLogCallback stores the fetched deals locally and reports only a code, so call
     * queryDealList afterwards to read them.
     */
    public final void queryDealLogs(ConfigCallback callback) {
        EventTracker.getInstance().track("pa_deal_list");
        this.remote.queryDealLogs(new DealLogCallback(this, callback));
    }

    public final void sendAppMsg(KSAppMsgEntity kSAppMsgEntity, ConfigCallback callback) {
        this.remote.sendAppMsg(kSAppMsgEntity, new AppMsgRefreshCallback(this, callback));
    }

    public final void sendUcMsg(KSAppMsgUcEntity kSAppMsgUcEntity, ConfigCallback callback) {
        this.remote.sendUcMsg(kSAppMsgUcEntity, new AppMsgUcRefreshCallback(this, callback));
    }

    public final void queryBalance(ConfigCallback callback) {
        EventTracker.getInstance().track("pa_balance");
        this.remote.queryBalance(new BalanceCallback(this, callback));
    }

    public final void queryExclusiveBalance(ConfigCallback callback) {
        EventTracker.getInstance().track("pa_exclusive_balance");
        this.remote.queryExclusiveBalance(new ExclusiveBalanceCallback(this, callback));
    }

    public final void queryExclusiveBalanceList(ConfigCallback callback) {
        EventTracker.getInstance().track("pa_exclusive_balance_list");
        this.remote.queryExclusiveBalanceList(new ExclusiveBalanceListCallback(this, callback));
    }

    public final void queryUcMessages(ConfigCallback callback) {
        this.remote.queryUcMessages(new AppMsgUcCallback(this, callback));
    }

}
