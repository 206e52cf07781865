/*
 * Empties the shared HTTP response cache; does nothing before any RequestConfig exists, and logs
 * an IOException instead of throwing it.
 */
package com.solmelio.gansu.dao.cache;

import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.util.LogUtil;

import java.io.IOException;

import okhttp3.Cache;

/**
 * 缓存管理
 */
public class CacheHelper {

    public static void clearCache() {
        Cache cache = RequestConfig.getCache();
        if (cache == null) {
            return;
        }
        try {
            cache.evictAll();
        } catch (IOException e) {
            LogUtil.error("CacheHelper " + e.getMessage());
        }
    }
}
