package com.telvovex.sdk.common.queue;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSBaseEntity;

/**
 * A task with the entity it sends and its callback, ready to run now or later.
 */
public final class ScheduledTask<T extends KSBaseEntity, V extends KSBaseEntity> {

    private final NoxTask<T, V> task;
    private final T entity;
    private final ResultCallback<V> callback;

    public ScheduledTask(NoxTask<T, V> task, T entity, ResultCallback<V> callback) {
        this.task = task;
        this.entity = entity;
        this.callback = callback;
    }

    /**
     * Starts the request on the tasks' pool; the entity goes both as the entity to sign and as the
     * data of the requests that send it as it is.
     */
    public void execute() {
        // Registered before the start, so the callback is in place when the result arrives.
        task.registerCallback(callback);
        TaskParams params = new TaskParams();
        params.setEntity(entity);
        params.setData(entity);
        task.executeOnExecutor(NoxTask.getThreadPool(), params);
    }
}
