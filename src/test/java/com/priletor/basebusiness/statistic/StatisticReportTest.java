package com.priletor.basebusiness.statistic;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calravo.taodada.business.http.HttpConfig;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * Business click events and page statistics reach the report URLs that HttpConfig sets, sent to
 * the backend stand-in through app.backend.url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticReportTest {

    @After
    public void tearDown() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    private static String awaitLog(String name, String text) throws Exception {
        File f = new File(BackendServer.get().dir(), "stat/" + name);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String log = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
            if (log.contains(text)) {
                return log;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + text + " in " + name);
    }

    @Test
    public void eventsAndPageStatisticsReachTheReportUrls() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        Application app = RuntimeEnvironment.getApplication();
        HttpConfig.initialize();

        StatisticManager.getInstance().onEvent("detail_goods", "shop", "1001", "501");
        StatisticManager.getInstance().flush();
        assertTrue(awaitLog("click.log", "\"page\":\"detail_goods\"").contains("\"extras\":[\"1001\",\"501\"]"));

        StatisticAgent.onPageStart("goods");
        StatisticAgent.onPageEnd("goods");
        StatisticAgent.onEvent(app, "detail_comment_click");
        StatisticAgent.upload(app);
        assertTrue(awaitLog("stat_guwen.log", "detail_comment_click").contains("\"name\":\"goods\""));
    }
}
