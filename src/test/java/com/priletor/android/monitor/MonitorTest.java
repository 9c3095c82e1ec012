package com.priletor.android.monitor;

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
import com.priletor.android.monitor.database.LogEntry;
import com.priletor.android.monitor.database.MonitorDatabase;
import com.priletor.android.monitor.service.MonitorService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import start.StartLauncher;

/**
 * The network monitor under the manifest's AppApplication with the seed's monitor settings: the
 * app's calls are recorded, and the service uploads the records to the backend stand-in's
 * network/* and then deletes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class MonitorTest {

    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = BackendServer.start(0);
        // read when the app builds its client, before each test's Application is created
        System.setProperty("app.backend.url", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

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
        File f = new File(BackendServer.get().dir(), "monitor/" + kind + ".jsonl");
        return f.isFile() ? Files.readAllLines(f.toPath()) : Collections.<String>emptyList();
    }

    private static List<Long> ids(List<LogEntry> rows) {
        List<Long> ids = new ArrayList<>();
        for (LogEntry row : rows) {
            ids.add(row.getId());
        }
        return ids;
    }

    private static Activity next(Application app) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    @Test
    public void browsingLeavesRowsThatTheServiceUploadsOnceTheBackendAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the splash loads the settings, whose monitor settings start the monitor, and opens the main screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = next(app);
        assertTrue(main instanceof MainActivity);
        Intent[] started = new Intent[1];
        // the app starts the chat service too
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && MonitorService.class.getName().equals(started[0].getComponent().getClassName()));
        ARouter.getInstance().build("/microshop/product_detail").withString("product_id", "1001").navigation(main);
        next(app);

        MonitorDatabase db = MonitorDatabase.INSTANCE;
        await(() -> !db.queryOverviews().isEmpty() && !db.queryImages().isEmpty());
        List<Long> images = ids(db.queryImages());
        assertTrue(db.queryImages().get(0).getData().contains("image/png"));

        // the system runs the service; with the backend down its uploads fail and the rows stay
        BackendServer.stop();
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class, started[0]).create().startCommand(0, 1);
        Thread.sleep(4000);
        assertTrue(ids(db.queryImages()).containsAll(images));

        // back on its port, the next round uploads them and they are deleted
        BackendServer.start(port);
        await(() -> !uploaded("overview").isEmpty() && !uploaded("image").isEmpty());
        await(() -> Collections.disjoint(ids(db.queryImages()), images));
        // the monitor's own uploads are not recorded
        Thread.sleep(4000);
        List<String> seen = new ArrayList<>(uploaded("overview"));
        for (LogEntry row : db.queryOverviews()) {
            seen.add(row.getData());
        }
        assertFalse(seen.toString(), seen.toString().contains("/network/"));
        service.destroy();
    }
}
