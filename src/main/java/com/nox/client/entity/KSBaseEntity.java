package com.nox.client.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Base of the client's JSON beans. toString() is the bean's JSON text: NoxTask signs it, and
 * NoxResult.checkSign hashes the list of beans through it.
 */
public class KSBaseEntity implements Serializable {

    /**
     * sign has a getter, so toString() includes it once set. Text taken before setSign differs
     * from text taken after.
     */
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
