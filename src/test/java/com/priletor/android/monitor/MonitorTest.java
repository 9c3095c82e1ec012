package com.priletor.android.monitor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.priletor.android.monitor.consumer.LogUploader;
import com.priletor.android.monitor.core.MonitorConfiguration;
import com.priletor.android.monitor.database.LogEntry;
import com.priletor.android.monitor.database.MonitorDatabase;
import com.priletor.android.monitor.domain.settings.BaseSetting;
import com.priletor.android.monitor.domain.settings.SettingsData;
import com.priletor.android.monitor.eventlistener.NetworkEventListenerFactory;
import com.priletor.android.monitor.service.MonitorService;
import com.priletor.core.network.retrofit.RetrofitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network monitor's jobs: calls recorded by its EventListener and uploaded in batches by its
 * service, and log directories zipped and uploaded. The monitor is a process-wide object, so the
 * database is used by one test only.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    private static final String RULE = "{\"enable\":true,\"timeInterval\":200,\"uploadNetworkType\":1,"
            + "\"limitUploadCount\":1,\"retryCount\":0,\"retryDelayTime\":0,\"simplingRate\":1.0}";

    private final MockWebServer app = new MockWebServer();
    private final MockWebServer monitor = new MockWebServer();
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        app.shutdown();
        monitor.shutdown();
    }

    /** Starts the monitor on the settings JSON, its setup run on the calling thread. */
    private MonitorConfiguration startMonitor(String network) {
        monitor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":0,\"info\":\"ok\"}");
            }
        });
        String json = "{\"enable\":true,\"uploadHost\":\"" + monitor.url("/") + "\",\"network\":" + network + ",\"log\":{\"upload\":{\"enable\":false}}}";
        MonitorConfiguration config = new MonitorConfiguration.Builder()
                .setSettingsFromJson(json)
                .setNetworkManager(new RetrofitConfig.RetrofitConfigBuilder().build())
                .build();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        MonitorManager.INSTANCE.start(context, config);
        RxJavaPlugins.reset();
        return config;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static String data(List<LogEntry> rows) {
        return rows.isEmpty() ? "" : rows.get(0).getData();
    }

    @Test
    public void callsAreRecordedByKindAndUploadedInBatches() throws Exception {
        MonitorConfiguration config = startMonitor("{\"overview\":" + RULE + ",\"exception\":" + RULE
                + ",\"image\":" + RULE + ",\"hijack\":" + RULE + ",\"diagnose\":{\"enable\":false}}");
        app.enqueue(new MockResponse().setBody("a"));
        app.enqueue(new MockResponse().setBody("b"));
        app.enqueue(new MockResponse().setResponseCode(500));
        app.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody("png"));
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(NetworkEventListenerFactory.create()).build();
        for (String path : new String[]{"/a", "/b", "/c", "/d.png"}) {
            client.newCall(new Request.Builder().url(app.url(path)).build()).execute().close();
        }

        // the settings are kept for the next start
        assertTrue(context.getSharedPreferences("monitor_sp", 0).getString("monitor_settings", "")
                .contains("\"limitUploadCount\":1"));
        MonitorDatabase db = MonitorDatabase.INSTANCE;
        await(() -> db.queryOverviews().size() == 2 && db.queryExceptions().size() == 1
                && db.queryImages().size() == 1);
        assertTrue(data(db.queryExceptions()).contains("\"http_code\":\"500\""));
        assertTrue(data(db.queryImages()).contains("\"content_type\":\"image/png\""));
        assertTrue(data(db.queryOverviews()).contains("\"httpCode\":200"));

        // the service uploads each kind, one record a request (limitUploadCount 1)
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class,
                new Intent().putExtra("data", config.getSettingsData())).create().startCommand(0, 1);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            RecordedRequest request = monitor.takeRequest(10, TimeUnit.SECONDS);
            paths.add(request.getPath().replaceAll("\\?.*", ""));
            assertTrue(request.getPath().contains("sg="));
            assertTrue(request.getBody().readUtf8().startsWith("{\"data\":[{"));
        }
        Collections.sort(paths);
        assertEquals("[/network/exception, /network/image, /network/overview, /network/overview]", paths.toString());
        await(() -> db.queryOverviews().isEmpty() && db.queryExceptions().isEmpty() && db.queryImages().isEmpty());

        // a record that no longer parses is dropped and the uploads go on
        db.insertHijack(new LogEntry(null, "{broken", 1L));
        MonitorManager.INSTANCE.reportHijack(com.priletor.android.monitor.domain.network.NetworkHijack.Companion.create("h.example", "302"));
        RecordedRequest hijack = monitor.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/network/hijack", hijack.getPath().replaceAll("\\?.*", ""));
        assertTrue(hijack.getBody().readUtf8().contains("\"hostname\":\"h.example\""));
        service.destroy();
    }

    @Test
    public void logDirectoryIsZippedUploadedAndRecorded() throws Exception {
        startMonitor("null");
        File dir = Files.createTempDirectory("logs").toFile();
        Files.write(new File(dir, "app.log").toPath(), "line".getBytes(StandardCharsets.UTF_8));
        BaseSetting rule = new BaseSetting(true, 0, 1, 0, 0, 0, null, null, 1.0);

        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();

        RecordedRequest request = monitor.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/log/upload", request.getPath().replaceAll("\\?.*", ""));
        String body = request.getBody().readUtf8();
        assertTrue(body.matches("(?s).*name=\"file\"; filename=\"log-\\d+\\.zip\".*"));
        File record = new File(dir, ".log-record");
        await(() -> new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).startsWith("app.log true "));
        await(() -> dir.list((d, name) -> name.endsWith(".zip")).length == 0);

        // nothing changed since: no second upload
        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
        assertNull(monitor.takeRequest(500, TimeUnit.MILLISECONDS));

        // a failed upload removes its zip
        monitor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        new File(dir, "app.log").setLastModified(System.currentTimeMillis() + 5000);
        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
        monitor.takeRequest(10, TimeUnit.SECONDS);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return dir.list((d, name) -> name.endsWith(".zip")).length == 0;
        });
    }
}
