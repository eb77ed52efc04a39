package com.telvovex.sdk.payment;

import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.ApiResult;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.config.callback.ConfigCallback;

import java.util.List;

/**
 * Hands a request's result on as an ApiResult: its status and message, its list and total, and as
 * data the first entity of the list, else the entity the request was about.
 */
final class TaskResultCallback<T> implements ResultCallback<T> {

    private T entity;
    private ConfigCallback callback;

    TaskResultCallback(T entity, ConfigCallback callback) {
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NoxResult<T> result) {
        // Success and failure take the same path, so the caller can tell them apart only by the
        // code.
        finish(result);
    }

    @Override
    public void onFailure(NoxResult<T> result) {
        finish(result);
    }

    private void finish(NoxResult<T> result) {
        // The server message is set both as the message and as the description.
        ApiResult<T> apiResult = new ApiResult<T>(result.getCode(), result.getMessage());
        apiResult.setDescription(result.getMessage());
        List<T> list = result.getList();
        apiResult.setList(list);
        apiResult.setTotal(result.getTotalRecords());
        // A null or empty list falls back to the entity the request was about. For example, a list
        // of three gives its first item as data.
        apiResult.setData(list != null && !list.isEmpty() ? list.get(0) : entity);
        WealthContext.notifyResult(callback, apiResult);
    }
}
