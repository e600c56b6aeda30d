/*
 * Wraps a single HashMap from string keys to any values; setMap swaps in the given map.
 * Serializing the object only succeeds when every stored value is itself Serializable.
 */
package com.galdavio.android.partjob.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Extras of a jump between screens.
 */
public class BaseJump implements Serializable {
    private Map<String, Object> map = new HashMap<String, Object>();

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
