/*
 * Holds a parsed base address and an OkHttp client that every config builds on one process-wide 10
 * MiB response cache in the app's cache directory.
 */
package com.solmelio.gansu.common.net.http;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 请求配置：根地址和客户端
 */
public class RequestConfig {
    private static Cache cache;

    public final HttpUrl baseUrl;
    public final OkHttpClient client;

    /**
     * The client's GETs read through the one response cache, which CacheHelper clears.
     */
    public RequestConfig(Context context, String baseUrl, OkHttpClient client) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address.
        this.baseUrl = HttpUrl.get(baseUrl);
        // The class lock keeps two constructors from each creating a Cache on the same directory;
        // the cache is made once, with the first context.
        synchronized (RequestConfig.class) {
            if (cache == null) {
                cache = new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024);
            }
            this.client = client.newBuilder().cache(cache).build();
        }
    }

    public static synchronized Cache getCache() {
        return cache;
    }
}
