/*
 * Turns JSON text into a version-update or splash-ad result by storing the whole document as
 * generic data in a fresh result object.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.util.LogUtil;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

import java.util.Map;

/**
 * 静态JSON解析：JSON本身没有成功标志，解析为非空对象即成功
 */
public class ResponseParser {

    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String json) {
        return parse(json, new SplashADResult());
    }

    private static <T extends CommonResponse> T parse(String json, T result) {
        try {
            result.data = new Gson().fromJson(json, Object.class);
        } catch (JsonParseException e) {
            LogUtil.error("ResponseParser " + e.getMessage());
        }
        // Example: {"versionCode":20200618} gives a Map and true; {} gives an empty Map, an array
        // gives a List, and malformed text or null input leaves data null, so each of those gives
        // false.
        result.set_success(result.data instanceof Map && !((Map<?, ?>) result.data).isEmpty());
        return result;
    }
}
