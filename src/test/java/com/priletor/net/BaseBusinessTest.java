package com.priletor.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.statistic.StatisticConfig;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.StatisticService;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.okhttp.response.ResponseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base-business jobs: statistics, paged lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class BaseBusinessTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void clickEventsGoInBatchesToTheLogUriAndAFailedBatchIsSentAgain() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        StatisticConfig.logUri = server.url("/log-upload/app-raw-log/click").toString();

        StatisticManager stats = StatisticManager.getInstance();
        for (int i = 0; i < 19; i++) {
            stats.onEvent("detail_material", "save", "ad1", "p" + i, "t1");
        }
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        stats.onEvent("login", "show");

        JSONArray first = JSON.parseArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(20, first.size());
        assertEquals("p3", first.getJSONObject(3).getJSONArray("extras").getString(1));
        Thread.sleep(200);
        // The server refused the batch; the next flush sends it again.
        stats.flush();
        RecordedRequest retry = server.takeRequest(5, TimeUnit.SECONDS);
        JSONArray again = JSON.parseArray(retry.getBody().readUtf8());
        assertEquals(20, again.size());
        assertEquals("login", again.getJSONObject(19).getString("page"));
        assertEquals("/log-upload/app-raw-log/click", retry.getPath());
    }

    @Test
    public void pageStatisticsTimeStartedPagesAndUploadToTheReportUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0}"));
        StatisticService.reportUrl = server.url("/stat_guwen.php").toString();

        StatisticAgent.onPageStart("MainActivity");
        StatisticAgent.onPageEnd("MainActivity");
        StatisticAgent.onPageEnd("NeverStarted");
        StatisticAgent.onEvent(RuntimeEnvironment.getApplication(), "login_login");
        StatisticAgent.upload(RuntimeEnvironment.getApplication());

        JSONArray records = JSON.parseArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(2, records.size());
        assertEquals("MainActivity", records.getJSONObject(0).getString("name"));
        assertEquals("login_login", records.getJSONObject(1).getString("name"));
    }

    @Test
    public void dispatcherPostsAndGetsThroughBuildersAndReportsBadStatusAsError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":0,\"info\":\"ok\"}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        final List<String> events = new ArrayList<>();
        ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>(JSONObject.class) {
            @Override
            public void onResponse(JSONObject response, int id) {
                events.add("ok " + response.getString("info"));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                events.add("error " + e.getMessage());
            }

            @Override
            public void onAfter(int id) {
                events.add("after");
            }
        };

        CallbackDispatcher.getPostBuilder()
                .mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"))
                .url(server.url("/im/api").toString()).content("{\"a\":1}").build().execute(callback);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertEquals("{\"a\":1}", post.getBody().readUtf8());
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        awaitMain(events, 2);
        assertEquals("ok ok", events.get(0));
        assertEquals("after", events.get(1));

        CallbackDispatcher.getBuilder().url(server.url("/img/none.png").toString()).build().execute(callback);
        assertEquals("GET", server.takeRequest(5, TimeUnit.SECONDS).getMethod());
        awaitMain(events, 4);
        assertTrue(events.get(2), events.get(2).startsWith("error") && events.get(2).contains("404"));
        assertEquals("after", events.get(3));
    }

    private static void awaitMain(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
