/*
 * Checks the upgrade offer MainActivity shows when the backend reports a newer version. The
 * offered helper polls Robolectric's shown dialogs, idling the main looper between tries, and
 * returns the first visible AlertDialog after checking its message. One test clicks the positive
 * button and expects exactly one install intent pointing at a real package file that contains
 * version.txt. The other restarts the backend on the same port with a seed whose upgrade.force is
 * true, expects the main screen to finish, and restores the default seed afterwards.
 */
package com.calravo.taodada.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calravo.taodada.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import backend.BackendServer;
import start.StartLauncher;
import start.WithBackend;

/**
 * The main screen's upgrade check: the backend's newer version is offered; 下载 fetches its package
 * through the system's DownloadManager and hands it to the installer; a forced one closes the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartLauncher.DeviceProcess.class, StartLauncher.DeviceDownloads.class},
        instrumentedPackages = "com.facebook.stetho.common")
public class UpdateManagerTest extends WithBackend {

    @Before
    public void mountStorage() {
        // Runs before each test so the download path sees mounted external storage for the whole
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void downloadedPackageGoesToTheInstaller() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = offered();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The install intent is the first activity started after the click.
        Intent install = nextStarted();
        // Draining the main looper after the first start lets any second start surface, so the
        // null check below proves there was only one installer start.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("one installer start", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI's path is opened as a zip to show that a real package was saved, not just
        // that an intent was sent.
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertTrue(apk.getEntry("version.txt") != null);
        }
        // A normal upgrade leaves the main screen open, unlike the forced case below.
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpgradeClosesTheMainScreen() throws Exception {
        // the same stand-in on the same port (the app's address), seeded with a forced upgrade
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File(BackendServer.DEFAULT_DATA).toPath()), "UTF-8"));
        // Only force changes. Everything else in the default seed, including the message offered
        // checks, stays the same.
        seed.getJSONObject("upgrade").put("force", true);
        // The seed is written to a temp file because BackendServer.start takes it as a file.
        File forced = File.createTempFile("forced", ".json");
        Files.write(forced.toPath(), seed.toJSONString().getBytes("UTF-8"));
        BackendServer.start(port, forced);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            offered().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.isFinishing());
        } finally {
            // Restarting with the default seed in finally keeps the forced upgrade out of later
            // tests even when an assertion fails.
            BackendServer.start(port);
        }
    }

    // Returns the first showing AlertDialog, and fails unless its message is the expected upgrade
    // text.
    private static AlertDialog offered() throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s, before giving up.
        for (int i = 0; i < 400; i++) {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && shown.isShowing()) {
                    AlertDialog dialog = (AlertDialog) shown;
                    // Checking the message here makes every caller confirm the dialog is the
                    // upgrade offer and not some other alert.
                    assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                    return dialog;
                }
            }
            Thread.sleep(25);
            // Idling lets main-thread work posted by the upgrade check run before the next scan of
            // shown dialogs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no upgrade offered");
    }
}
