package com.priletor.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.priletor.basebusiness.statistic.StatisticConfig;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.StatisticService;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
