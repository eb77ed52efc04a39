/*
 * Wraps a HashMap of named params; getParams and setParams give access that tolerates a null map.
 */
package com.nox.client.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A free bean of named params, sent and received as one JSON map.
 */
public class KSCommonEntity extends KSBaseEntity {

    private Map<String, Object> paramMap = new HashMap<String, Object>();

    /**
     * Returns the live map, so a caller's changes to it show up in this bean.
     */
    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public Object getParams(String key) {
        // A map nulled through setParamMap reads as empty: every key gives null.
        if (paramMap == null) {
            return null;
        }
        return paramMap.get(key);
    }

    /**
     * Recreates the map if setParamMap left it null. A repeated key replaces the earlier value.
     */
    public void setParams(String key, String value) {
        if (paramMap == null) {
            paramMap = new HashMap<String, Object>();
        }
        paramMap.put(key, value);
    }
}
