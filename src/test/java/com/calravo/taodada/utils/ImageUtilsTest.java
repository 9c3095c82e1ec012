/*
 * Calls ImageUtils.downloadImage with a remote PNG URL, then polls for the file at
 * getImageSavePath, named by createImageFileName plus .png. Once the file has content, it checks
 * that the file sits under external storage. It also checks that the application's last broadcast
 * asks the media scanner to scan a file.
 */
package com.calravo.taodada.utils;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import start.StartLauncher;
import start.WithBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A remote image saved to the gallery on mounted storage, through the app's own HTTP client, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ImageUtilsTest extends WithBackend {

    @Test
    public void remoteImageIsSavedToTheGalleryAndScanned() throws Exception {
        // Storage is set to mounted before the download, so the save path is on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "https://img.storefront.example/img/keep.png";

        ImageUtils.downloadImage(RuntimeEnvironment.getApplication(), url);

        File saved = new File(ImageUtils.getImageSavePath(), ImageUtils.createImageFileName(url) + ".png");
        // Up to 200 tries at 25 ms, about 5 s. length() is 0 both while the file is missing and
        // while it is empty, so one check covers both.
        for (int i = 0; i < 200 && saved.length() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further pause after the file has bytes gives the scan broadcast time to be recorded
        // before the list is read.
        Thread.sleep(100);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(saved.length() > 0);
        assertTrue(saved.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        // Only the last broadcast is checked, so earlier broadcasts don't affect the result.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
