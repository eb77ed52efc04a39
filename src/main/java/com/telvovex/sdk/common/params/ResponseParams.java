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
        Object obj = null;
        try {
            if (clazz == KSResponseResult.class) {
                obj = (KSResponseResult) ResourceUtils.fromJson(body, KSResponseResult.class);
            } else if (clazz == JSONObject.class) {
                obj = new JSONObject(body);
            } else {
                obj = body;
            }
        } catch (Exception e) {
            status = 1;
            obj = body;
        }
        return obj;
    }


}
