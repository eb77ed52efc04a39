package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.cache.ContextCache;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppMsgUcEntity;

/**
 * Ends a dot-list sync: lets the next sync run, stores a fetched list under CACHE_KEY_DOT, tells
 * the registered wealth callbacks, and hands the result to the caller's callback if it has one.
 */
final class SyncAppMsgUcCallback implements ConfigCallback<KSAppMsgUcEntity> {

    private WealthContext owner;
    private ContextCache contextCache;
    private ConfigCallback callback;

    SyncAppMsgUcCallback(WealthContext owner, ContextCache contextCache, ConfigCallback callback) {
        this.owner = owner;
        this.contextCache = contextCache;
        this.callback = callback;
    }

    @Override
    public void finish(ApiResult<KSAppMsgUcEntity> result) {
        Logger.log("NoxWealthContext", "syncAppMsgUcList status:" + result.getCode());
        // The flag is cleared first, before any callback runs. A sync started from one of those
        // callbacks is then not turned away with code 1.
        owner.syncing = false;
        // A failed result or a null list leaves the cached dots and the wealth callbacks
        // untouched. The caller still receives the result.
        if (result.getCode() == 0 && result.getDataList() != null) {
            contextCache.putList("CACHE_KEY_DOT", result.getDataList(), KSAppMsgUcEntity.class);
            owner.notifyWealthCallbacks(result);
        }
        if (callback != null) {
            callback.finish(result);
        }
    }
}
