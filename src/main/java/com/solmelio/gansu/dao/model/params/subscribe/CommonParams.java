/*
 * Base for request parameters; getMap returns the live HashMap, so callers write entries into it.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数基类
 */
public class CommonParams {
    private final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
