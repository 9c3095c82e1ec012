package com.calravo.taodada.business.async;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import start.StartLauncher;
import start.WithBackend;

/**
 * The services the splash starts, run by the device's part as the system would: the domain config
 * is fetched and kept as the method URL map, and with the settings' monitor on, the monitor
 * service uploads the app's logs to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class AsyncServerInfoServiceTest extends WithBackend {


    @Test
    public void startedServicesKeepTheDomainConfigAndUploadTheLogs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();

        waitFor(() -> ("http://127.0.0.1:" + port + "/api/cart/cctadd").equals(
                NetworkManager.getInstance().getDataCache().getMethodUrls().get("cct_add_goods_cart")));
        // the monitor service's log uploader sends the app's log files as a zip
        File logs = new File(BackendServer.get().dir(), "logs");
        waitFor(() -> logs.list() != null && logs.list().length > 0);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            StartLauncher.DeviceProcess.runStartedServices();
        }
        assertTrue(done.getAsBoolean());
    }
}
