package com.calravo.taodada.download;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import com.calravo.taodada.download.sdm.DownloadBuilder;
import com.calravo.taodada.download.sdm.DownloadListenerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTest {

    @Test
    public void enqueuedDownloadReportsItsEndToItsListenerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        DownloadListenerRegistry.DownloadListener listener = new DownloadListenerRegistry.DownloadListener() {
            @Override public void onComplete(long id) { events.add("complete " + id); }
            @Override public void onProgress(long id, int have, int total, int progress) { }
            @Override public void onFailed(long id, String message) { events.add("failed " + message); }
        };
        DownloadBuilder builder = DownloadBuilder.create().setContext(app).setUrl("http://127.0.0.1/files/app.apk")
                .setDescription("app").setMimeType("application/vnd.android.package-archive");
        long done = builder.enqueue(listener);
        long failed = builder.setFileName("other.apk").enqueue(listener);

        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(app.DOWNLOAD_SERVICE));
        shadowOf(manager.getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(manager.getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        for (long id : new long[]{done, failed, done}) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, events.size());
        assertEquals("complete " + done, events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("failed "));
    }
}
