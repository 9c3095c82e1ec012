package com.calravo.taodada.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.ad.domain.AdvertiseInfo;
import com.priletor.net.NetTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import backend.BackendServer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The splash ad prefetch: the last ad of the backend's list is downloaded to the splash cache, its
 * JSON kept as the download's description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class SplashAdManagerTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void requestAdDownloadsTheLastAdIntoTheSplashCache() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String base = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty("app.backend.url", base + "/");
        Application app = RuntimeEnvironment.getApplication();
        NetworkManager.getInstance().init(app);

        new SplashAdManager(app).requestAd(app);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(base + "/img/splash_12.png?w=720&h=1280", request.getUri().toString());
        assertEquals(12, JSON.parseObject(request.getDescription().toString(), AdvertiseInfo.class).getId());
        assertTrue(request.getDestination().getPath().endsWith("splash/splash"));
    }
}
