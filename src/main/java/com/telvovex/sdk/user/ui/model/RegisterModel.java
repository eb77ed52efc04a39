/*
 * Holder shared by the register flow. The type starts as TEL, so phone registration applies until
 * setType changes it, and the entity stays null until it is set.
 */
package com.telvovex.sdk.user.ui.model;

import com.nox.client.entity.KSUserEntity;

/**
 * 注册数据: how the account is registered and the account entered.
 */
public final class RegisterModel {

    public enum Type {
        TEL, NAME
    }

    private Type type = Type.TEL;
    private KSUserEntity entity;

    public final Type getType() {
        return type;
    }

    public final void setType(Type type) {
        this.type = type;
    }

    public final KSUserEntity getEntity() {
        return entity;
    }

    public final void setEntity(KSUserEntity entity) {
        this.entity = entity;
    }
}
