/*
 * Holds a task's raw status and response body and converts the body on demand. parseBody maps
 * KSResponseResult to a JSON-mapped object, JSONObject to a parsed object and any other class to
 * the raw string. A parse failure sets status to 1 and returns the raw body instead.
 */
package com.telvovex.sdk.common.params;

import com.telvovex.sdk.ResourceUtils;
import com.nox.client.entity.KSResponseResult;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public final class ResponseParams {
    private String body;
    private int status;

    public ResponseParams(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public final int getStatus() {
        return status;
    }

    public final Object parseBody(Class<?> clazz) {
        Object parsed = null;
        try {
            if (clazz == KSResponseResult.class) {
                parsed = ResourceUtils.fromJson(body, KSResponseResult.class);
            } else if (clazz == JSONObject.class) {
                parsed = new JSONObject(body);
            } else {
                parsed = body;
            }
        } catch (Exception e) {
            status = 1;
            parsed = body;
        }
        return parsed;
    }


}
