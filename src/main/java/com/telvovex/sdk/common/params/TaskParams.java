package com.telvovex.sdk.common.params;

import com.nox.client.entity.KSBaseEntity;

/**
 * What a task sends: the entity that NoxTask signs and encrypts, or the raw data of a log request.
 */
public class TaskParams {

    private KSBaseEntity entity;
    /**
     * ScheduledTask sets this next to the entity, with the same object in both.
     */
    private Object data;

    public KSBaseEntity getEntity() {
        return entity;
    }

    public void setEntity(KSBaseEntity entity) {
        this.entity = entity;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
