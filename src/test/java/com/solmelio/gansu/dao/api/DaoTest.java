/*
 * Robolectric tests that drive MainDao and BoardDao against a MockWebServer and check both the
 * parsed results and the raw request each call sends. Replies are queued in order with reply, sent
 * reads the next recorded request as method, path and body text, and served combines both for
 * calls that should succeed with OK. JUnit builds a new instance for each test, so each test gets
 * a fresh server, which shutDown closes.
 */
package com.solmelio.gansu.dao.api;

import static org.junit.Assert.*;

import com.solmelio.gansu.Caller;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.progress.ProgressHelper.Listeners.DownloadProgressListener;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.ChannelListResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * A success reply whose data Gson reads as Object, giving a map; Gson turns the JSON number
     * into a Double, so data.toString() prints {total=3.0}.
     */
    static final String OK = "{\"_success\":true,\"data\":{\"total\":3}}";
    /**
     * Base for static JSON and download URLs; Caller's interceptor sends these to the local
     * server.
     */
    static final String PORTAL = "https://portal.example/";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    final MockWebServer server = new MockWebServer();
    /**
     * The two DAOs get separate configs over the same server, but both share the one response
     * cache.
     */
    final MainDao dao = new MainDao(RuntimeEnvironment.getApplication(), Caller.config(server));
    final BoardDao board = new BoardDao(RuntimeEnvironment.getApplication(), Caller.config(server));
    final List<String> progress = new ArrayList<>();
    /**
     * Records each callback as read/length done, such as 4/4 false.
     */
    final DownloadProgressListener listener = (read, length, done) -> progress.add(read + "/" + length + " " + done);

    @After
    public void shutDown() throws Exception {
        server.shutdown();
    }

    /**
     * Puts one entry into the params' live map and returns the same object, so params can be built
     * inline.
     */
    static <T extends CommonParams> T with(T params, String name, Object value) {
        params.getMap().put(name, value);
        return params;
    }

    void reply(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    String sent() throws Exception {
        // Waits up to one second; if no request arrived, the null result makes this throw. A GET's
        // body reads as empty, which leaves the trailing space in the expected strings.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        return request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8();
    }

    /**
     * Queues OK, requires the call to report success, then compares the one request it sent.
     */
    void served(Supplier<CommonResponse> call, String sent) throws Exception {
        reply(OK);
        assertTrue(call.get()._success);
        assertEquals(sent, sent());
    }

    @Test
    public void checksForAnUpdate() throws Exception {
        // Three replies for three calls: a map, an empty object and malformed JSON; only the first
        // may count as success.
        reply("{\"versionCode\":20200618}", "{}", "{broken");
        VersionUpdateParams params = new VersionUpdateParams();
        params.setJsonUrl(PORTAL + "json/version.json");
        // versionCode goes through Gson as a Double, and 20200618.0 prints in scientific form as
        // 2.0200618E7.
        assertEquals("{versionCode=2.0200618E7}", dao.checkVersionUpdate(params).data.toString());
        assertEquals("GET /json/version.json ", sent());
        assertFalse(dao.checkVersionUpdate(params)._success);
        assertFalse(dao.checkVersionUpdate(params)._success);
    }

    @Test
    public void loadsTheChannelListFromTheApiOrTheStaticJson() throws Exception {
        // The first reply answers the API POST; the second answers the static JSON, has no
        // _success key and must still succeed; the third has _success true but no list and must
        // fail.
        reply("{\"_success\":true,\"list\":[{\"name\":\"要闻\"}]}", "{\"id\":\"7\",\"list\":[{\"name\":\"本地\"}]}", "{\"_success\":true}");
        ChannelListParams params = with(new ChannelListParams(), "siteId", 1);
        assertEquals("要闻", dao.getChannelList(params).getList().get(0).getName());
        assertEquals("POST /configapi/api/config/channel/getChannelList siteId=1", sent());
        // Setting jsonPath switches the call to a GET of that file, with siteId no longer sent.
        params.setJsonPath("json/channel.json");
        ChannelListResult result = dao.getChannelList(params);
        assertTrue(result._success);
        assertEquals("本地", result.getList().get(0).getName());
        assertEquals("GET /json/channel.json ", sent());
        assertFalse(dao.getChannelList(params)._success);
    }

    @Test
    public void loadsChildChannelsIntoTheListFromTheApiOnly() throws Exception {
        // From the API, the children come back in list and children is null; from the static JSON,
        // list stays null and the call still succeeds, while {} fails.
        reply("{\"_success\":true,\"children\":[{\"name\":\"县区\"}]}", "{\"id\":\"8\",\"children\":[{}]}", "{}");
        ChannelListParams params = with(new ChannelListParams(), "code", "news");
        ChannelListResult result = dao.getChildChannelList(params);
        assertEquals("县区", result.getList().get(0).getName());
        assertNull(result.getChildren());
        assertEquals("POST /configapi/api/config/channel/getChildChannelListByCode code=news", sent());
        params.setJsonPath("json/child.json");
        result = dao.getChildChannelList(params);
        assertTrue(result._success);
        assertNull(result.getList());
        assertFalse(dao.getChildChannelList(params)._success);
    }

    @Test
    public void loadsOneChannelsInfo() throws Exception {
        // The map entry id=3 travels as a form field of the POST.
        served(() -> dao.getChannelInfo(with(new ChannelInfoParams(), "id", 3)), "POST /configapi/api/config/channel/getChannelById id=3");
    }

    @Test
    public void loadsTheAppConfig() throws Exception {
        // No params here, so the POST form body is empty and the line ends in a space.
        served(() -> dao.getAppConfig(), "POST /configapi/api/config/appTpl/getClienttplData ");
    }

    @Test
    public void siteInfoFromTheJsonClearsTheCacheAndTheApiKeepsIt() throws Exception {
        // Each reply allows caching for 600 seconds and carries id 0, 1 and 2 in turn.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setHeader("Cache-Control", "max-age=600").setBody("{\"id\":\"" + i + "\"}"));
        }
        assertEquals("0", dao.getSiteInfo(false).getId());
        // The second API call is answered from the cache, not the server, so it still sees id 0.
        assertEquals("0", dao.getSiteInfo(false).getId());
        // Each JSON call reaches the server although the earlier reply was cacheable, taking ids 1
        // and then 2, so the server counts three requests in all.
        assertEquals("1", dao.getSiteInfo(true).getId());
        assertTrue(dao.getSiteInfo(true)._success);
        assertEquals(3, server.getRequestCount());
        assertEquals("GET /configapi/api/config/site/getSiteInfo ", sent());
        assertEquals("GET /json/config/site.sitejson ", sent());
    }

    @Test
    public void loadsTheSplashAd() throws Exception {
        // A reply with no _success key goes through ResponseParser, so its whole object becomes
        // data.
        reply("{\"image\":\"ad.png\"}");
        RequestSplashADParam params = new RequestSplashADParam();
        params.setJsonUrl(PORTAL + "json/ad.json");
        assertEquals("{image=ad.png}", dao.getSplashAd(params).data.toString());
        assertEquals("GET /json/ad.json ", sent());
    }

    @Test
    public void downloadsFilesWithProgressAndStopsAtTheFirstFailure() throws Exception {
        // Bodies for logo.png and for a, then a 404 for b; c must never be requested.
        reply("logo", "a");
        server.enqueue(new MockResponse().setResponseCode(404));
        File root = dir.getRoot();
        File logo = new File(root, "logo.png");
        // The trailing slash must not reach the server, and the 4-byte body gives one chunk
        // callback and one final callback.
        assertTrue(dao.downloadFile(logo.getPath(), PORTAL + "files/logo.png/", listener));
        assertEquals("logo", new String(Files.readAllBytes(logo.toPath())));
        assertEquals("[4/4 false, 4/4 true]", progress.toString());
        assertEquals("GET /files/logo.png ", sent());
        // The batch stops at b's 404 and returns false: a stays on disk, b is absent, and the
        // count of 3 shows c was never fetched.
        assertFalse(dao.downloadFiles(root.getPath(), Arrays.asList(PORTAL + "a", PORTAL + "b", PORTAL + "c"), null));
        assertTrue(new File(root, "a").exists());
        assertFalse(new File(root, "b").exists());
        assertEquals(3, server.getRequestCount());
        // An empty list of URLs counts as failure as well.
        assertFalse(dao.downloadFiles(root.getPath(), new ArrayList<>(), null));
    }

    @Test
    public void downloadFileFailsOnNullOrABrokenDownloadAndTakesAnExistingFile() throws Exception {
        // The one queued reply drops the connection partway through the body.
        server.enqueue(new MockResponse().setBody("half a logo").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File logo = new File(dir.getRoot(), "logo.png");
        // A null path must fail without a request; the final count of 1 shows only the broken
        // download reached the server.
        assertFalse(dao.downloadFile(null, PORTAL + "logo.png", listener));
        assertFalse(dao.downloadFile(logo.getPath(), PORTAL + "logo.png", null));
        // The broken download must leave no file behind.
        assertFalse(logo.exists());
        // With a file already at the path, the call must succeed without a request and report
        // 100/100 done exactly once.
        assertTrue(logo.createNewFile());
        assertTrue(dao.downloadFile(logo.getPath(), PORTAL + "logo.png", listener));
        assertEquals("[100/100 true]", progress.toString());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void subscribesAndFailedRequestsGiveAnUnsuccessfulResult() throws Exception {
        served(() -> dao.subscribe(with(new CommonParams(), "channelId", 5)), "POST /memberapi/api/member/subscribe channelId=5");
        // After the served call: a 500 whose body is OK, then text that is not JSON, then no
        // server at all; each must give a result with _success false.
        server.enqueue(new MockResponse().setResponseCode(500).setBody(OK));
        reply("not json");
        assertFalse(dao.subscribe(new CommonParams())._success);
        assertFalse(dao.subscribe(new CommonParams())._success);
        server.shutdown();
        assertFalse(dao.subscribe(new CommonParams())._success);
    }

    @Test
    public void showsOnesPoints() throws Exception {
        // All three integral calls are POSTs with empty form bodies.
        served(() -> dao.getIntegralDetail(new IntegralDetailParams()), "POST /integralapi/api/integral/detail/list ");
        served(() -> dao.getPersonalIntegral(new PersonalIntegralParams()), "POST /integralapi/api/integral/user/query ");
        served(() -> dao.getIntegralRule(new IntegralRuleParams()), "POST /integralapi/api/integral/rule/display ");
    }

    @Test
    public void reportsThatTheAppOpened() throws Exception {
        // The open-app report is a GET, so deviceId moves into the query string.
        served(() -> dao.reportOpenApp(with(new OpenAppParams(), "deviceId", "d1")), "GET /operationapi/api/operation/statistics/openApp?deviceId=d1 ");
    }

    @Test
    public void uploadsTheImageWithEveryField() throws Exception {
        reply(OK);
        // userId is a map entry and the file is set apart from the map; both must appear as
        // multipart parts.
        BoradUpLoadParams params = with(new BoradUpLoadParams(), "userId", 9);
        params.setFile(dir.newFile("a.png"));
        // The reply's data is a map whose 3 comes back as 3.0.
        assertEquals("{total=3.0}", board.uploadImage(params).data.toString());
        String sent = sent();
        assertTrue(sent.startsWith("POST /govapi/api/app/image/upload --"));
        assertTrue(sent.contains("name=\"file\"; filename=\"a.png\""));
        // The exact framing of the userId part, with Content-Length 1 for the one-character value
        // 9.
        assertTrue(sent.contains("name=\"userId\"\r\nContent-Length: 1\r\n\r\n9\r\n"));
    }

    @Test
    public void readsBoardMessages() throws Exception {
        // List and detail go as GETs with query strings, search as a form POST.
        served(() -> board.getBoardList(with(new BoradListParams(), "page", 1)), "GET /govapi/api/getAppMessageBoradList?page=1 ");
        served(() -> board.searchBoard(with(new BoradSerchParams(), "key", "lamp")), "POST /govapi/api/getAppMessageBoradSearchList key=lamp");
        served(() -> board.getBoardDetail(with(new GovDetailParams(), "id", "12")), "GET /govapi/api/getAppMessageBoradContent?id=12 ");
    }

    @Test
    public void writesBoardMessages() throws Exception {
        BoradEditParams edit = with(new BoradEditParams(), "title", "lamp");
        // The same edit params serve both calls, since served reads each request back before the
        // next call.
        served(() -> board.addBoard(edit), "POST /govapi/api/addAppMessageBorad title=lamp");
        served(() -> board.editBoard(edit), "POST /govapi/api/editAppMessageBorad title=lamp");
        // Delete carries the id both in the path and in the form body.
        served(() -> board.deleteBoard(with(new GovDetailParams(), "id", "12")), "POST /govapi/api/deleteAppMessageBorad/12 id=12");
    }

    @Test
    public void looksUpBoardDomainsLeadersDeptsTypesAndStatistics() throws Exception {
        // One params object is reused for all five calls; served checks each request before the
        // next is sent.
        CommonParams params = with(new CommonParams(), "siteId", 1);
        // Domain is a form POST, while leaders, depts, types and statistics are GETs with the same
        // query.
        served(() -> board.getBoardDomain(params), "POST /govapi/api/getAppMessageBoradDomain siteId=1");
        served(() -> board.getBoardLeaders(params), "GET /govapi/api/getAppMessageBoradLeaderList?siteId=1 ");
        served(() -> board.getBoardDepts(params), "GET /govapi/api/getAppMessageBoradDeptList?siteId=1 ");
        served(() -> board.getBoardTypes(params), "GET /govapi/api/getAppMessageBoardType?siteId=1 ");
        served(() -> board.getBoardStatistics(params), "GET /govapi/api/appMessageBoradStatistics?siteId=1 ");
    }
}
