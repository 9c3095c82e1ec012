/*
 * Drives the splash ad path end to end under Robolectric. A first SplashActivity start must leave
 * one finished DownloadManager request whose file has bytes in the cache and whose description
 * holds the ad as JSON. A second start must queue AdActivity, and a tap on that screen must queue
 * the product page and finish the ad screen. The download and the navigation happen off the test
 * thread, so the test polls the shadow DownloadManager and the main looper. The helper next reads
 * the started-activity queue until the wanted component appears.
 */
package com.calravo.taodada.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calravo.taodada.ad.domain.AdvertiseInfo;
import com.calravo.taodada.R;
import com.calravo.taodada.splash.SplashActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import start.StartLauncher;
import start.WithBackend;

/**
 * The splash's ad prefetch: the last ad of the backend's list is downloaded by the system's
 * DownloadManager into the splash cache, its JSON kept as the download's description; the next
 * start shows it, and its tap opens the page its template names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartLauncher.DeviceProcess.class, StartLauncher.DeviceDownloads.class},
        instrumentedPackages = "com.facebook.stetho.common")
public class SplashAdManagerTest extends WithBackend {

    @Test
    public void splashDownloadsTheLastAdIntoTheSplashCache() throws Exception {
        // External storage is marked as mounted before the splash starts, so any storage check in
        // the app sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        File picture = new File(app.getCacheDir(), "splash/splash");
        // Polls up to 400 rounds of 25 ms, about 10 seconds, and idles the main looper each round
        // so posted callbacks run. It stops once exactly one request exists and the cache file is
        // non-empty. The assert after the loop fails the test if time ran out.
        for (int i = 0; i < 400 && !(downloads.getRequestCount() == 1 && picture.length() > 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picture.length() > 0);
        // A Query with no filter returns every download. The first row is the one checked, which
        // the loop expects to be the only request.
        Cursor row = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(row.moveToFirst());
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, row.getInt(row.getColumnIndex(DownloadManager.COLUMN_STATUS)));
        assertTrue(row.getString(row.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/img/splash_12.png?w=720&h=1280"));
        // The description column carries the ad serialized as JSON. Parsing it back with fastjson
        // and finding id 12 ties the downloaded file to that ad.
        String ad = row.getString(row.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
        assertEquals(12, JSON.parseObject(ad, AdvertiseInfo.class).getId());
        row.close();

        // the next start shows the cached ad over the main screen; its tap opens the ad's product page
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent adScreen = next(AdActivity.class.getName());
        AdActivity shown = Robolectric.buildActivity(AdActivity.class, adScreen).setup().get();
        // Clicking the view with id activity_ad is the ad tap. The product page is started through
        // ARouter, which is why next has to wait for it.
        shown.findViewById(R.id.activity_ad).performClick();
        Intent page = next(ProductDetailActivity.class.getName());
        assertEquals("{\"product_id\":\"1001\"}", page.getStringExtra("query"));
        assertTrue(shown.isFinishing());
    }

    /** Waits for the named activity among those started (ARouter starts its pages from its own thread). */
    private static Intent next(String name) throws InterruptedException {
        // Allows up to 400 rounds of 25 ms. An intent for another component is thrown away and the
        // next one is read at once. Only an empty queue leads to a sleep and a looper idle.
        // Intents queued ahead of the wanted one are consumed, so later callers never see them.
        for (int i = 0; i < 400; i++) {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && name.equals(started.getComponent().getClassName())) {
                return started;
            } else if (started == null) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError(name + " not started");
    }
}
