/*
 * Runs the network monitor from app start through upload. startMonitorThroughSplash grants
 * permissions, launches SplashActivity, follows it to MainActivity, and waits for a MonitorService
 * start whose intent carries the SettingsData. await polls a condition while idling the main
 * looper, next builds whatever activity was started, and uploaded reads the per-kind files the
 * backend writes. One test records browsing rows in MonitorDatabase and checks they are kept while
 * the backend is stopped, then uploaded and deleted once it returns. Another drives LogUploader
 * directly. The last resolves localhost through DefaultDnsImpl with the default diagnose settings.
 */
package com.priletor.android.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.splash.SplashActivity;
import com.priletor.android.monitor.consumer.LogUploader;
import com.priletor.android.monitor.database.LogEntry;
import com.priletor.android.monitor.database.MonitorDatabase;
import com.priletor.android.monitor.domain.settings.BaseSetting;
import com.priletor.android.monitor.domain.settings.DefaultSettings;
import com.priletor.android.monitor.domain.settings.SettingsData;
import com.priletor.android.monitor.service.MonitorService;
import com.priletor.core.network.retrofit.DefaultDnsImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import start.StartLauncher;
import start.WithBackend;

/**
 * The network monitor under the manifest's AppApplication with the seed's monitor settings: the
 * app's calls are recorded, and the service uploads the records to the backend stand-in's
 * network/* and then deletes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class MonitorTest extends WithBackend {

    /**
     * Checks once, then makes up to 600 more tries at 25 ms, about 15 s, idling the main looper
     * between tries. It fails with timed out if the condition never holds.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 600 && !met; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.call();
        }
        assertTrue("timed out", met);
    }

    /** What the backend stand-in received at network/KIND, one upload a line. */
    private static List<String> uploaded(String kind) throws Exception {
        // Each kind has a .jsonl file under monitor in the backend's data directory. A missing
        // file means nothing was uploaded yet and gives an empty list.
        File f = new File(BackendServer.get().dir(), "monitor/" + kind + ".jsonl");
        return f.isFile() ? Files.readAllLines(f.toPath()) : Collections.<String>emptyList();
    }

    /**
     * Ids let the test follow particular rows across later queries of the same table.
     */
    private static List<Long> ids(List<LogEntry> rows) {
        List<Long> ids = new ArrayList<>();
        for (LogEntry row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    private static Activity next(Application app) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, which can only capture
        // effectively final variables.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The class is loaded from the intent's component name, so whichever activity the app
        // started is built with its own intent.
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    /** The splash loads the settings, whose monitor settings start the monitor, and opens the main screen; returns the monitor service's start. */
    private static Intent startMonitorThroughSplash(Application app, Activity[] main) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built with no intent, the plain launch.
        Robolectric.buildActivity(SplashActivity.class).setup();
        main[0] = next(app);
        assertTrue(main[0] instanceof MainActivity);
        Intent[] started = new Intent[1];
        // the app starts the chat service too
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && MonitorService.class.getName().equals(started[0].getComponent().getClassName()));
        // The intent is returned so a test can start the service itself with the same extras.
        return started[0];
    }

    @Test
    public void browsingLeavesRowsThatTheServiceUploadsOnceTheBackendAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity[] screen = new Activity[1];
        Intent started = startMonitorThroughSplash(app, screen);
        Activity main = screen[0];
        // Navigating to product detail gives the monitor calls to record, an image among them.
        ARouter.getInstance().build("/microshop/product_detail").withString("product_id", "1001").navigation(main);
        // The started page is built so its work actually runs.
        next(app);

        MonitorDatabase db = MonitorDatabase.INSTANCE;
        // Waits for both an overview row and an image row before taking the image ids.
        await(() -> !db.queryOverviews().isEmpty() && !db.queryImages().isEmpty());
        List<Long> images = ids(db.queryImages());
        // An image row's data includes its content type.
        assertTrue(db.queryImages().get(0).getData().contains("image/png"));

        // the system runs the service; with the backend down its uploads fail and the rows stay
        BackendServer.stop();
        // startCommand(0, 1) passes no flags, start id 1 and the splash's intent, so the service
        // runs with the same settings.
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1);
        // A fixed 4 s wait gives the service time to attempt uploads while the backend is down.
        // All image ids taken earlier must still be there.
        Thread.sleep(4000);
        assertTrue(ids(db.queryImages()).containsAll(images));

        // back on its port, the next round uploads them and they are deleted
        BackendServer.start(port);
        // Both kinds must reach the backend first.
        await(() -> !uploaded("overview").isEmpty() && !uploaded("image").isEmpty());
        // disjoint means none of the earlier image ids remain; newer rows may still exist.
        await(() -> Collections.disjoint(ids(db.queryImages()), images));
        // the monitor's own uploads are not recorded
        Thread.sleep(4000);
        // Both what reached the backend and what is still queued are checked, so a self-recorded
        // upload would show at either stage.
        List<String> seen = new ArrayList<>(uploaded("overview"));
        for (LogEntry row : db.queryOverviews()) {
            seen.add(row.getData());
        }
        // A /network/ path in any of that data would mean the monitor recorded its own upload
        // calls.
        assertFalse(seen.toString(), seen.toString().contains("/network/"));
        service.destroy();
    }

    @Test
    public void logDirectoryIsZippedAndUploadedOnceTillItChanges() throws Exception {
        Intent started = startMonitorThroughSplash(RuntimeEnvironment.getApplication(), new Activity[1]);
        // The log upload rule comes from the same settings extra the monitor service was started
        // with.
        BaseSetting rule = ((SettingsData) started.getSerializableExtra("data")).getLog().getUpload();
        File dir = Files.createTempDirectory("logs").toFile();
        // One small file gives the directory something to upload.
        Files.write(new File(dir, "app.log").toPath(), "line".getBytes(StandardCharsets.UTF_8));

        // what the service's log consumer does on each round
        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
        // The backend stores each received log zip under logs in its data directory.
        File logs = new File(BackendServer.get().dir(), "logs");
        await(() -> logs.list() != null && logs.list().length == 1);
        // Names take the form log- plus digits plus .zip, for example log-123.zip.
        assertTrue(logs.list()[0].matches("log-\\d+\\.zip"));
        File record = new File(dir, ".log-record");
        // After the upload, .log-record lists app.log with true, followed by a space and more
        // data.
        await(() -> record.isFile() && new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8).startsWith("app.log true "));
        // The local zip is removed once it has been sent.
        await(() -> dir.list((d, name) -> name.endsWith(".zip")).length == 0);

        // nothing changed since: no second upload
        new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
        // Half a second gives a second upload time to arrive if the uploader sent one.
        Thread.sleep(500);
        assertEquals(1, logs.list().length);

        // a failed upload removes its zip
        BackendServer.stop();
        try {
            // Moving app.log's modification time 5 s ahead makes it differ from the recorded
            // state, so the uploader zips again.
            new File(dir, "app.log").setLastModified(System.currentTimeMillis() + 5000);
            new LogUploader(Collections.singletonList(dir.getPath()), rule).consume();
            // With the backend down the upload fails, and the zip still has to disappear.
            await(() -> dir.list((d, name) -> name.endsWith(".zip")).length == 0);
        } finally {
            // Restarting on the same port in finally keeps the backend running for later tests.
            BackendServer.start(port);
        }
    }

    /** The default diagnosis resolvers (fixed public DNS addresses) are asked on this machine under app.backend.url. */
    @Test
    public void defaultResolversAreAskedOnTheBackendMachine() throws Exception {
        // The diagnose settings come from the built-in defaults, not from the backend seed.
        BaseSetting diagnose = DefaultSettings.Companion.buildDefault().getData().getNetwork().getDiagnose();
        String[] udp = diagnose.getUdpDns().toArray(new String[0]);
        String[] http = diagnose.getHttpDns().toArray(new String[0]);
        Application app = RuntimeEnvironment.getApplication();
        // Only the UDP list is passed here and only the HTTP list on the next line, so each
        // resolver path is checked alone. Both must resolve localhost to 127.0.0.1.
        assertEquals("127.0.0.1", new DefaultDnsImpl(app, udp, null, null, null, false).lookup("localhost").get(0).getHostAddress());
        assertEquals("127.0.0.1", new DefaultDnsImpl(app, null, http, null, null, false).lookup("localhost").get(0).getHostAddress());
    }
}
