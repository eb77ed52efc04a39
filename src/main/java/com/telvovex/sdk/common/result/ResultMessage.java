package com.telvovex.sdk.common.result;

import android.content.Context;

import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.config.callback.ConfigCallback;
import com.telvovex.sdk.error.message.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

/**
 * What a context posts to its handler: a code, data, named values, the context it came from and
 * the callback that the handler completes.
 */
public class ResultMessage<T> {

    private int code;
    private T data;
    private AbstractContext context;
    private ConfigCallback callback;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public ResultMessage(int code, T data, ConfigCallback callback) {
        this.code = code;
        this.data = data;
        this.callback = callback;
    }

    /**
     * The code stays 0.
     */
    public ResultMessage(T data, ConfigCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    /**
     * The code stays 0. Only this constructor sets the context.
     */
    public ResultMessage(AbstractContext context, T data, ConfigCallback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    public final void put(String key, Object value) {
        values.put(key, value);
    }

    public final String getString(String key) {
        Object value = values.get(key);
        // Any value comes back as its toString; a missing key or a null value gives null.
        return value == null ? null : value.toString();
    }

    public final int getCode() {
        return code;
    }

    public final T getData() {
        return data;
    }

    /**
     * The Android context of the context the message came from.
     */
    public final Context getContext() {
        // Null unless the message was built with a context.
        return context == null ? null : context.getContext();
    }

    public final ConfigCallback getCallback() {
        return callback;
    }

    /**
     * The failure this message stands for: its code and the code's text.
     */
    public final ApiResult getFailure() {
        // Built on each call; the data is not included.
        return new ApiResult(code, ErrorMessages.getMessage(code));
    }

    public final void complete(ApiResult result) {
        AbstractContext.deliver(callback, result);
    }
}
