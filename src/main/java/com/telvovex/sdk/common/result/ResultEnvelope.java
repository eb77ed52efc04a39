package com.telvovex.sdk.common.result;

import com.telvovex.sdk.config.callback.ConfigCallback;

/**
 * A result on its way to its callback through a Handler message: the status, the entity it
 * concerns and the callback that receives it.
 */
public class ResultEnvelope<T> {

    private int status;
    private Object entity;
    private ConfigCallback callback;
    private String message;

    public ResultEnvelope(int status, Object entity, ConfigCallback callback) {
        this.status = status;
        this.entity = entity;
        this.callback = callback;
    }

    public ResultEnvelope(Object entity, ConfigCallback callback) {
        // Status 0, the success code.
        this(0, entity, callback);
    }

    /**
     * A finished result on its way: its status, message and data.
     */
    public ResultEnvelope(ApiResult result, ConfigCallback callback) {
        // Only the code, data and message are carried. The list, total, description and type are
        // dropped.
        this(result.getCode(), result.getData(), callback);
        this.message = result.getMessage();
    }

    public Object getEntity() {
        return entity;
    }

    public ConfigCallback getCallback() {
        return callback;
    }

    /**
     * The status with the entity as its data.
     */
    public ApiResult getResult() {
        // A new ApiResult on each call, rebuilt from the parts carried.
        ApiResult result = new ApiResult(status, message);
        result.setData(entity);
        return result;
    }

    public void deliver(ApiResult result) {
        // A null callback is skipped.
        if (callback != null) {
            callback.finish(result);
        }
    }
}
