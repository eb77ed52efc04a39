/*
 * Sends the wallet's requests to the pay server. Each method builds a NoxTask for one path under
 * HOST and hands it, with its request entity, to run. run registers the caller's callback and
 * starts the task on NoxTask's shared thread pool, and results come back only through that
 * callback. Methods without an entity argument send a fresh empty entity, except
 * queryExclusiveBalance, which sends the current app's id.
 */
package com.telvovex.sdk.payment.remote;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.payment.WealthContext;
import com.nox.client.entity.KSAppMsgEntity;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSAppUserExclusiveEntity;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;
import com.nox.client.entity.KSBalanceEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSDealLogEntity;

/**
 * The wallet's requests to the pay server: each one is a NoxTask sent with the given entity, whose
 * result goes to the given callback. The pay server's host and the sending are shared by the
 * payment's other requests (OrderService, ConsumeFlow, PayResultService).
 */
public final class RemoteClient {

    /**
     * Prefix of every request path. The other payment services build their paths from it too, so
     * changing it moves all of them.
     */
    public static final String HOST = "POST:https://pay.sdkvendor.example/ws/";

    private WealthContext context;

    public RemoteClient(WealthContext context) {
        this.context = context;
    }

    public static <V extends KSBaseEntity> void run(NoxTask<V, V> task, V entity, ResultCallback<V> callback) {
        // The callback is registered before the task is started, so a result that arrives at once
        // still reaches it.
        task.registerCallback(callback);
        TaskParams params = new TaskParams();
        // The entity travels inside TaskParams as the task's only parameter.
        params.setEntity(entity);
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }

    /**
     * The current app's entry, so the server answers for this app.
     */
    private KSAppUserExclusiveEntity appExclusive() {
        KSAppUserExclusiveEntity entity = new KSAppUserExclusiveEntity();
        // Read from the context at each call, so the id follows whatever app entity the context
        // holds at that moment.
        entity.setAppId(context.getAppEntity().getAppId());
        return entity;
    }

    public final void queryAppMessages(KSAppMsgEntity msg, ResultCallback<KSAppMsgEntity> callback) {
        run(new NoxTask<KSAppMsgEntity, KSAppMsgEntity>(context, HOST + "msg/app/list") {
        }, msg, callback);
    }

    public final void sendAppMsg(KSAppMsgEntity msg, ResultCallback<KSAppMsgEntity> callback) {
        run(new NoxTask<KSAppMsgEntity, KSAppMsgEntity>(context, HOST + "msg/app/read") {
        }, msg, callback);
    }

    public final void sendUcMsg(KSAppMsgUcEntity msg, ResultCallback<KSAppMsgUcEntity> callback) {
        run(new NoxTask<KSAppMsgUcEntity, KSAppMsgUcEntity>(context, HOST + "msg/uc/read") {
        }, msg, callback);
    }

    public final void queryUcMessages(ResultCallback<KSAppMsgUcEntity> callback) {
        // A new empty entity is built for each call, so no fields from an earlier request are sent
        // again.
        run(new NoxTask<KSAppMsgUcEntity, KSAppMsgUcEntity>(context, HOST + "msg/uc/list") {
        }, new KSAppMsgUcEntity(), callback);
    }

    public final void queryExclusiveDealLog(KSAppUserExclusiveLogEntity log, ResultCallback<KSAppUserExclusiveLogEntity> callback) {
        run(new NoxTask<KSAppUserExclusiveLogEntity, KSAppUserExclusiveLogEntity>(context, HOST + "exclusive/log") {
        }, log, callback);
    }

    public final void queryDealLogs(ResultCallback<KSDealLogEntity> callback) {
        run(new NoxTask<KSDealLogEntity, KSDealLogEntity>(context, HOST + "wallet/deal/list") {
        }, new KSDealLogEntity(), callback);
    }

    public final void queryBalance(ResultCallback<KSBalanceEntity> callback) {
        run(new NoxTask<KSBalanceEntity, KSBalanceEntity>(context, HOST + "wallet/balance") {
        }, new KSBalanceEntity(), callback);
    }

    public final void queryExclusiveBalance(ResultCallback<KSAppUserExclusiveEntity> callback) {
        // Unlike queryExclusiveBalanceList, which sends an empty entity, this sends the app id
        // through appExclusive.
        run(new NoxTask<KSAppUserExclusiveEntity, KSAppUserExclusiveEntity>(context, HOST + "exclusive/balance") {
        }, appExclusive(), callback);
    }

    public final void queryExclusiveBalanceList(ResultCallback<KSAppUserExclusiveEntity> callback) {
        run(new NoxTask<KSAppUserExclusiveEntity, KSAppUserExclusiveEntity>(context, HOST + "exclusive/list") {
        }, new KSAppUserExclusiveEntity(), callback);
    }
}
