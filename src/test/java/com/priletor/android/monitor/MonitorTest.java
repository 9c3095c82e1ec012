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

import com.priletor.android.monitor.domain.settings.DefaultSettings;
import com.priletor.core.network.retrofit.DefaultDnsImpl;

import org.junit.After;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network monitor's jobs: calls recorded by its EventListener and uploaded in batches by its
 * service, and log directories zipped and uploaded. The monitor is a process-wide object, so the
 * database is used by one test only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonitorTest {

    private static final String RULE = "{\"enable\":true,\"timeInterval\":200,\"uploadNetworkType\":1,"
            + "\"limitUploadCount\":1,\"retryCount\":0,\"retryDelayTime\":0,\"simplingRate\":1.0}";

    private final MockWebServer app = new MockWebServer();
    private final Application context = RuntimeEnvironment.getApplication();
    private String upload;

    @After
    public void tearDown() throws Exception {
        app.shutdown();
        BackendServer.stop();
    }

    /** What the backend stand-in stored under its dir/sub/name: lines of an upload kind, or null. */
    private static List<String> stored(String sub, String name) throws Exception {
        File f = new File(BackendServer.get().dir(), sub + "/" + name);
        return f.isFile() ? Files.readAllLines(f.toPath()) : Collections.<String>emptyList();
    }

    /** Starts the monitor on the settings JSON (uploading to the backend stand-in), its setup run on the calling thread. */
    private MonitorConfiguration startMonitor(String network) throws Exception {
        upload = "http://127.0.0.1:" + BackendServer.start(0) + "/";
        String json = "{\"enable\":true,\"uploadHost\":\"" + upload + "\",\"network\":" + network + ",\"log\":{\"upload\":{\"enable\":false}}}";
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

        // the service uploads each kind to the upload host, one record a request (limitUploadCount 1)
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class,
                new Intent().putExtra("data", config.getSettingsData())).create().startCommand(0, 1);
        await(() -> stored("monitor", "overview.jsonl").size() == 2 && stored("monitor", "exception.jsonl").size() == 1
                && stored("monitor", "image.jsonl").size() == 1);
        assertTrue(stored("monitor", "exception.jsonl").get(0).startsWith("{\"data\":[{"));
        assertTrue(stored("monitor", "image.jsonl").get(0).contains("image/png"));
        await(() -> db.queryOverviews().isEmpty() && db.queryExceptions().isEmpty() && db.queryImages().isEmpty());

        // a record that no longer parses is dropped and the uploads go on
        db.insertHijack(new LogEntry(null, "{broken", 1L));
        MonitorManager.INSTANCE.reportHijack(com.priletor.android.monitor.domain.network.NetworkHijack.Companion.create("h.example", "302"));
        await(() -> stored("monitor", "hijack.jsonl").size() == 1);
        assertTrue(stored("monitor", "hijack.jsonl").get(0).contains("\"hostname\":\"h.example\""));
        service.destroy();
    }

    @Test
    public void logDirectoryIsZippedUploadedAndRecorded() throws Exception {
        startMonitor("null");
        File dir = Files.createTempDirectory("logs").toFile();
        Files.write(new File(dir, "app.log").toPath(), "line".getBytes(StandardCharsets.UTF_8));
        BaseSetting rule = new BaseSetting(true, 0, 1, 0, 0, 0, null, null, 1.0);

        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();

        File logs = new File(BackendServer.get().dir(), "logs");
        await(() -> logs.list() != null && logs.list().length == 1);
        assertTrue(logs.list()[0].matches("log-\\d+\\.zip"));
        File record = new File(dir, ".log-record");
        await(() -> new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).startsWith("app.log true "));
        await(() -> dir.list((d, name) -> name.endsWith(".zip")).length == 0);

        // nothing changed since: no second upload
        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
        Thread.sleep(500);
        assertEquals(1, logs.list().length);

        // a failed upload removes its zip
        BackendServer.stop();
        new File(dir, "app.log").setLastModified(System.currentTimeMillis() + 5000);
        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return dir.list((d, name) -> name.endsWith(".zip")).length == 0;
        });
    }

    /** The default diagnosis resolvers (fixed public DNS addresses) are asked on this machine under app.backend.url. */
    @Test
    public void defaultResolversAreAskedOnTheBackendMachine() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        try {
            BaseSetting diagnose = DefaultSettings.Companion.buildDefault().getData().getNetwork().getDiagnose();
            String[] udp = diagnose.getUdpDns().toArray(new String[0]);
            String[] http = diagnose.getHttpDns().toArray(new String[0]);
            assertEquals("127.0.0.1", new DefaultDnsImpl(context, udp, null, null, null, false).lookup("localhost").get(0).getHostAddress());
            assertEquals("127.0.0.1", new DefaultDnsImpl(context, null, http, null, null, false).lookup("localhost").get(0).getHostAddress());
        } finally {
            System.clearProperty("app.backend.url");
        }
    }
}
