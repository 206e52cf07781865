/*
 * Serves the main app framework: version checks, channel and site configuration, splash ads, file
 * downloads, points queries and usage reporting. Most methods build a new HttpRequest from an
 * endpoint and the inherited config field, execute it, and return the deserialized response.
 * Version and splash data are fetched as raw strings and handed to ResponseParser. Channel and
 * site lookups can read a static JSON file instead of the API. Because such a file carries no
 * success flag, success is derived from whether the result has a non-empty id. downloadFiles calls
 * downloadFile once per URL, in list order.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.net.http.param.HttpMethod;
import com.solmelio.gansu.common.net.http.param.RequestParam;
import com.solmelio.gansu.common.net.progress.ProgressHelper.Listeners.DownloadProgressListener;
import com.solmelio.gansu.common.util.LogUtil;
import com.solmelio.gansu.dao.cache.CacheHelper;
import com.solmelio.gansu.dao.parser.ResponseParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * 主框架DAO
 */
public class MainDao extends BaseDao {

    public MainDao(Context context, RequestConfig config) {
        super(context, config);
    }

    /**
     * The URL comes from the params, not a fixed endpoint. The GET returns the body as a plain
     * string, and ResponseParser turns it into the result.
     */
    public VersionUpdateResult checkVersionUpdate(VersionUpdateParams params) {
        HttpRequest request = new HttpRequest(params.getJsonUrl(), config);
        String result = request.execute("", HttpMethod.GET);
        return ResponseParser.parseVersionUpdate(result);
    }

    /**
     * 获取频道列表
     */
    public ChannelListResult getChannelList(ChannelListParams params) {
        // An empty or null jsonPath selects the API: a POST with the params map. Otherwise the
        // static JSON at jsonPath is fetched by GET with no params.
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelList", config);
            return request.execute(ChannelListResult.class, HttpMethod.POST, params.getMap());
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), config);
            ChannelListResult result = request.execute(ChannelListResult.class, HttpMethod.GET, null);
            // Success is derived from the id alone, so a JSON body without an id gives _success
            // false, even if the fetch worked.
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    public AppConfigBean getAppConfig(){
        HttpRequest request = new HttpRequest("configapi/api/config/appTpl/getClienttplData", config);
        // A fresh CommonParams supplies the map, so the request carries only the common fields.
        return request.execute(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }

    /**
     * Same raw-string path as checkVersionUpdate, with ResponseParser.parseSplashAd doing the
     * parsing.
     */
    public SplashADResult getSplashAd(RequestSplashADParam params){
        HttpRequest request = new HttpRequest(params.getJsonUrl(), config);
        String result = request.execute("", HttpMethod.GET);
        return ResponseParser.parseSplashAd(result);
    }

    /**
     * 下载文件，文件已存在时直接回调完成
     */
    public boolean downloadFile(String savePath, String downloadUrl, DownloadProgressListener listener) {
        try {
            if (savePath == null || downloadUrl == null) {
                return false;
            }
            File file = new File(savePath);
            // An existing file counts as done, with no network call. The listener gets 100 of 100
            // with the finished flag, so callers waiting on progress still finish.
            if (file.exists()) {
                if (listener != null) {
                    listener.onProgress(100L, 100L, true);
                }
                return true;
            }
            if (downloadUrl.endsWith("/")) {
                downloadUrl = downloadUrl.substring(0, downloadUrl.length() - 1);
            }

            HttpRequest request = new HttpRequest(downloadUrl, config);
            // The target File and the progress listener travel as request params. The listener may
            // be null here.
            RequestParam fileParam = request.addParam("file", file);
            RequestParam callbackParam = request.addParam("callback", listener);
            int result = request.download("", HttpMethod.DOWNLOAD, fileParam, callbackParam);
            // Only a return code of 0 counts as success. Any other code, and any exception (logged
            // by message), falls through to false.
            if (result == 0) {
                return true;
            }
        } catch(Exception e) {
            LogUtil.error("MainDao " + e.getMessage());
        }
        return false;
    }

    /**
     * 依次下载全部文件，遇到失败即停止
     */
    public boolean downloadFiles(String saveDir, List<String> downloadUrl, DownloadProgressListener listener) {
        boolean result = false;
        if (downloadUrl != null && !downloadUrl.isEmpty()) {
            for (String url : downloadUrl) {
                // The name keeps its leading slash, e.g. ".../img/a.png" gives "/a.png". With
                // saveDir "/sdcard/d" the path becomes "/sdcard/d/a.png", so saveDir should not
                // end in a slash.
                String fileName = url.substring(url.lastIndexOf("/"));
                // Every file reports to the same listener, and files already on disk count as
                // successes.
                result = downloadFile(saveDir + fileName, url, listener);
                if (!result) {
                    return result;
                }
            }
        }
        // A null or empty list returns false. Otherwise the result is true only if every download
        // succeeded, since the first failure returns early.
        return result;
    }

    /**
     * 获取栏目信息
     */
    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        // Looks up one channel by POSTing the ChannelInfoParams map.
        HttpRequest request = new HttpRequest("configapi/api/config/channel/getChannelById", config);
        return request.execute(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取子频道列表
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        if (TextUtils.isEmpty(params.getJsonPath())) {
            HttpRequest request = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", config);
            ChannelListResult result = request.execute(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // The API branch returns sub-channels under children. Moving them into list and
            // clearing children lets callers read list from both branches.
            if (result.getChildren() != null) {
                result.setList(result.getChildren());
                result.setChildren(null);
            }
            return result;
        } else {
            HttpRequest request = new HttpRequest(params.getJsonPath(), config);
            ChannelListResult result = request.execute(ChannelListResult.class, HttpMethod.GET, null);
            result.set_success(!TextUtils.isEmpty(result.getId()));
            return result;
        }
    }

    /**
     * 获取站点信息
     */
    public RequestSiteInfoResult getSiteInfo(boolean isJson) {
        if (isJson) {
            // The cache is cleared before the static site JSON is fetched, so any data cached
            // earlier is dropped on this path.
            CacheHelper.clearCache();
            HttpRequest request = new HttpRequest("https://portal.example/json/config/site.sitejson", config);
            RequestSiteInfoResult result = request.execute(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // Like the static channel files, success here rests on a non-empty id.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            HttpRequest request = new HttpRequest("configapi/api/config/site/getSiteInfo", config);
            // The API path uses GET with only the common parameters.
            return request.execute(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
        }

    }

    public CommonResponse subscribe(CommonParams params) {
        HttpRequest request = new HttpRequest("memberapi/api/member/subscribe", config);
        return request.execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * The three points queries (detail list, user total, rule display) each POST their own params
     * map to an integral endpoint.
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params){
        HttpRequest request = new HttpRequest("integralapi/api/integral/detail/list", config);
        return request.execute(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());

    }
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params){
        HttpRequest request = new HttpRequest("integralapi/api/integral/user/query", config);
        return request.execute(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());

    }
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params){
        HttpRequest request = new HttpRequest("integralapi/api/integral/rule/display", config);
        return request.execute(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());

    }

    /**
     * 打开app 统计
     */
    public CommonResponse reportOpenApp(OpenAppParams param){
        // Reports an app open with GET. The response only says whether the server accepted it.
        HttpRequest request = new HttpRequest("operationapi/api/operation/statistics/openApp", config);
        return request.execute(CommonResponse.class, HttpMethod.GET, param.getMap());
    }
}
