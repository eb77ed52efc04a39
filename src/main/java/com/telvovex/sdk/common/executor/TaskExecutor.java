package com.telvovex.sdk.common.executor;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.task.NoxTask;
import com.nox.client.entity.KSBaseEntity;

/**
 * Runs a task with the entity it sends and hands its result to the callback.
 */
public abstract class TaskExecutor {

    /**
     * The callback takes the task's result type V, not the type T of the entity sent.
     */
    public abstract <T extends KSBaseEntity, V extends KSBaseEntity> void executeTask(NoxTask<T, V> task, T entity, ResultCallback<V> callback);
}
