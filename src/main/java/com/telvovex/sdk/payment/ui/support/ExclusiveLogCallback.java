/*
 * Applies the exclusive account log response to the fragment reached through the
 * ExclusiveLogLoader's controller. On status 0 it sets the loader's finished and success bits,
 * stores the logs and calls loadMore. Any other status sets only the finished bit and shows the
 * server message.
 */
package com.telvovex.sdk.payment.ui.support;

import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSAppUserExclusiveLogEntity;

/**
 * 描述：专属账号的记录回调处理
 */
final class ExclusiveLogCallback implements ConfigCallback<KSAppUserExclusiveLogEntity> {

    private ExclusiveLogLoader owner;

    ExclusiveLogCallback(ExclusiveLogLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void finish(ApiResult<KSAppUserExclusiveLogEntity> result) {
        Logger.log(ExclusiveLogController.TAG, "exclusiveDealLog status:" + result.getStatus());
        // Nothing happens, not even a flag update, once the fragment has been collected.
        if (owner.controller.fragmentRef.get() != null) {
            // Marks completion before checking the status, so failed requests are also counted as
            // finished.
            owner.flags |= owner.finishedFlag;
            if (result.getStatus() == 0) {
                owner.flags |= owner.successFlag;
                owner.controller.fragmentRef.get().getModel().setLogs(result.getDataList());
                owner.controller.fragmentRef.get().loadMore();
            } else {
                owner.controller.fragmentRef.get().getDialogs().showError(result.getMessage());
            }
            // Cleared after either branch, so an error leaves the flag false just as success does.
            owner.controller.fragmentRef.get().loaded = false;
        }
    }

}
