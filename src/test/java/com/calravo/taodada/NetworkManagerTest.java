/*
 * Calls the HTTP stack that NetworkManager built during startup against two MockWebServer
 * instances and checks what reaches each. The first test goes through a Retrofit interface and
 * covers headers, the request log line and JSON parsing. The second posts a form through the bare
 * OkHttp client and shows that a method named in the domain config goes to the mapped server
 * instead. Logging is turned off and both servers are shut down after each test.
 */
package com.calravo.taodada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.business.repository.IApiService;
import com.calravo.taodada.domain.ClearCacheData;
import com.priletor.core.network.retrofit.convert.StringJsonParseException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.StartLauncher;

/**
 * The app's HTTP stack as AppApplication has NetworkManager build it: headers, log, parsing, and
 * the method URL map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class NetworkManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer mapped = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        // Logger's switch is global, so it is reset for later tests.
        Logger.setEnabled(false);
        server.shutdown();
        mapped.shutdown();
    }

    @Test
    public void serviceSendsAppHeadersLogsAndParsesOrFailsOnBadJson() throws Exception {
        Logger.setEnabled(true);
        // Responses are served in queue order: valid JSON to the first call, HTML to the second.
        server.enqueue(new MockResponse().setBody("{\"version\":\"7\",\"clear_cache\":true}"));
        server.enqueue(new MockResponse().setBody("<html>"));
        IApiService api = NetworkManager.getInstance().getApiService()
                .create(server.url("/").toString(), IApiService.class);

        ClearCacheData data = api.getH5Version().blockingFirst();

        assertEquals("7", data.getVersion());
        assertTrue(data.isClear_cache());
        RecordedRequest request = server.takeRequest();
        assertEquals("/version/cctui_version.json", request.getPath());
        assertTrue(request.getHeader("asi").matches("[0-9a-f]{32}"));
        assertTrue(request.getHeader("User-Agent").contains("okhttp/"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Looks for the logger's request line, which starts with the method and the full URL.
            logged |= item.msg.startsWith("--> GET " + server.url("/version/cctui_version.json"));
        }
        assertTrue(logged);
        try {
            api.getH5Version().blockingFirst();
            // An AssertionError is not a StringJsonParseException, so it escapes the catch and
            // fails the test.
            throw new AssertionError("bad JSON must fail");
        } catch (StringJsonParseException expected) {
            // The failure carries the raw body that could not be parsed.
            assertEquals("<html>", expected.responsebody);
        }
    }

    @Test
    public void formRequestNamingAMappedMethodGoesToTheMappedUrl() throws Exception {
        NetworkManager.getInstance().getDataCache()
                .setDomainConfig("{\"cart_tally\":\"" + mapped.url("/api/cart") + "\"}");
        mapped.enqueue(new MockResponse().setBody("ok"));
        // Had the request not been redirected, this server would answer with unmapped; its request
        // count of 0 below shows it was never reached.
        server.enqueue(new MockResponse().setBody("unmapped"));
        Request request = new Request.Builder().url(server.url("/api.php?pid=26"))
                .post(new FormBody.Builder().add("data", "{\"method\":\"cart_tally\"}").build()).build();

        // Goes through the client directly, so the redirect happens in the client and not in
        // Retrofit.
        String body = NetworkManager.getInstance().getRetrofit().getClient().newCall(request).execute().body().string();

        assertEquals("ok", body);
        RecordedRequest recorded = mapped.takeRequest();
        // The mapped path replaces /api.php, but the pid=26 query is kept.
        assertEquals("/api/cart?pid=26", recorded.getPath());
        // The form body is forwarded unchanged, still URL-encoded.
        assertEquals("data=%7B%22method%22%3A%22cart_tally%22%7D", recorded.getBody().readUtf8());
        assertEquals(0, server.getRequestCount());
    }
}
