/*
 * Wraps a task's callback so that token failures start a retry. Success and all other failure
 * codes go straight to the wrapped callback. For the six listed codes, a new copy of the task is
 * queued with the unwrapped callback, so a second failure of that copy is not retried here. The
 * first such failure also starts a token refresh, and the owner's filter flag makes newer tasks
 * wait in the queue while it stays set.
 */
package com.telvovex.sdk.user.token;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.utils.Logger;
import com.nox.client.entity.KSBaseEntity;

final class RetryCallback implements ResultCallback {

    final ResultCallback callback;
    private KSBaseEntity entity;
    final UserTaskManager owner;
    private NoxTask task;

    RetryCallback(UserTaskManager owner, ResultCallback callback, NoxTask task, KSBaseEntity entity) {
        this.owner = owner;
        this.callback = callback;
        this.task = task;
        this.entity = entity;
    }

    @Override
    public final void onSuccess(NoxResult result) {
        this.callback.onSuccess(result);
    }

    @Override
    public final void onFailure(NoxResult result) {
        switch (result.getCode()) {
            default:
                this.callback.onFailure(result);
                break;
            case 100203:
            case 1114:
            case 100204:
            case 10022:
            case 10004:
            case 1009:
                // Token problem: queue a fresh copy of the task and refresh the token once
                FilterCallback filterCallback = new FilterCallback(this);
                // Holding the owner's lock makes the check and set of enableFilter atomic with the
                // owner's synchronized execute methods. So concurrent failures start only one
                // refresh.
                synchronized (this.owner) {
                    NoxTask clonedTask = this.owner.cloneTask(this.task);
                    if (clonedTask != null)
                        this.owner.doExecuteTask(clonedTask, this.entity, this.callback, true);
                    if (!this.owner.enableFilter) {
                        Logger.debug(UserTaskManager.TAG, "executeTask: enableFilter ");
                        this.owner.enableFilter = true;
                        this.owner.handleStatusCode(filterCallback, result.getCode());
                    }
                }
        }
    }
}
