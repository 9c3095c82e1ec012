package com.calravo.taodada.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calravo.taodada.NetworkManager;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ImageUtilsTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void remoteImageIsSavedToTheGalleryAndScanned() throws Exception {
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:" + BackendServer.start(0) + "/img/keep.png";

        ImageUtils.downloadImage(activity, url);

        File saved = new File(ImageUtils.getImageSavePath(), ImageUtils.createImageFileName(url) + ".png");
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
