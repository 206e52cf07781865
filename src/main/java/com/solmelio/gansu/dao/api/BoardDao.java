/*
 * Wraps the department message board HTTP endpoints, with one blocking call per operation. Each
 * method builds a new HttpRequest from an absolute endpoint URL and the inherited config field,
 * then executes it with the params object's map. The result is deserialized into the response
 * class passed to execute. No state is kept between calls, so the methods can be called in any
 * order. Related operations share param types: adding and editing both take BoradEditParams, while
 * the detail and delete calls both take GovDetailParams.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.http.HttpRequest;
import com.solmelio.gansu.common.net.http.RequestConfig;
import com.solmelio.gansu.common.net.http.param.HttpMethod;
import com.solmelio.gansu.common.net.http.param.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * 部门留言板DAO
 */
public class BoardDao extends BaseDao {

    public BoardDao(Context context, RequestConfig config) {
        super(context, config);
    }

    /**
     * The image goes out as a separate "file" request param, added before execute, so the params
     * map travels next to the file in one POSTFILE request.
     */
    public BoradUpLoadResponse uploadImage(BoradUpLoadParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/app/image/upload", config);
        RequestParam param = request.addParam("file", params.getFile());
        return request.execute(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), param);
    }

    /**
     * Detail lookup by GET, with the map of GovDetailParams as its parameters; deleteBoard uses
     * the same param type for its id.
     */
    public GovDetailResponse getBoardDetail(GovDetailParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradContent", config);
        return request.execute(GovDetailResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Unlike the other lookups here, the domain list is fetched with POST. The shared CommonParams
     * carry no call-specific fields.
     */
    public BoardDomainResponse getBoardDomain(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", config);
        return request.execute(BoardDomainResponse.class, HttpMethod.POST, params.getMap());
    }


    /**
     * The leader, statistics, department and type lookups all follow one pattern. Each sends a GET
     * with the CommonParams map to its own endpoint and gets back a matching response type.
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList",config);
        return request.execute(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/appMessageBoradStatistics", config);
        return request.execute(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }

    public BoradDeptResponse getBoardDepts(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList",config);
        return request.execute(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    public BoardTypeResponse getBoardTypes(CommonParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoardType", config);
        return request.execute(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Edits an existing message. It takes the same BoradEditParams as addBoard and differs only in
     * endpoint, so the params must tell the server which message to change.
     */
    public CommonResponse editBoard(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/editAppMessageBorad", config);
        return request.execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * Paged or filtered listing by GET. Which filters apply depends entirely on what
     * BoradListParams puts into its map.
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradList", config);
        return request.execute(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * Search goes by POST, unlike the GET listing above, so the search fields travel in the
     * request body.
     */
    public BoradSerchResponse searchBoard(BoradSerchParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList", config);
        return request.execute(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * Creates a message by POSTing the edit params to the add endpoint. Only the endpoint
     * separates this call from editBoard.
     */
    public CommonResponse addBoard(BoradEditParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/addAppMessageBorad", config);
        return request.execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    public CommonResponse deleteBoard(GovDetailParams params) {
        // The id is a path segment of its own, so id "12" gives ".../deleteAppMessageBorad/12".
        // The same params are also sent as the POST body.
        String url = "https://portal.example/govapi/api/deleteAppMessageBorad/" + params.getId();
        // The URL is built before the request, so a null id is appended as the text "null".
        HttpRequest request = new HttpRequest(url, config);
        return request.execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
}
