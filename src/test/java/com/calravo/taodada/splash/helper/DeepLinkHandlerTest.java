package com.calravo.taodada.splash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;
import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.splash.SplashActivity;
import com.calravo.taodada.webview.activity.WebViewActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StartLauncher;
import start.WithBackend;

/**
 * A deep link that wakes the app at the splash opens the page its template names, through the
 * project's own route tables, with the other parameters as the query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class DeepLinkHandlerTest extends WithBackend {

    @Test
    public void eachTemplateOpensTheScreenItsRouteNamesAndAnUnknownOneTheHome() throws Exception {
        // Both permissions are granted on the application's shadow before the loop, so every round
        // starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each row pairs a template value with the activity class expected to open. The last row
        // checks that an unrecognised template falls back to MainActivity, the same screen HOME
        // opens.
        String[][] cases = {
                {"CHUCHUITEM", ProductDetailActivity.class.getName()},
                {"PRODUCT_MATERIAL", ProductDetailActivity.class.getName()},
                {"WEB", WebViewActivity.class.getName()},
                {"MESSAGE_CENTER", MessageCenterActivity.class.getName()},
                {"HOME", MainActivity.class.getName()},
                {"NO_SUCH_TEMPLATE", MainActivity.class.getName()},
        };
        for (String[] c : cases) {
            // Only template changes between rounds, and product_id=1001 is the one other
            // parameter. So the query extra must be exactly {"product_id":"1001"}: template stays
            // out of the query, and the number arrives as a string.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("taodada://open?template=" + c[0] + "&product_id=1001"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
            // ARouter runs its interceptors on its own thread, then starts the page on the main one
            Intent started = nextStarted();
            // The template value is the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[1], started.getComponent().getClassName());
            assertEquals(c[0], started.getStringExtra("template"));
            assertEquals("{\"product_id\":\"1001\"}", started.getStringExtra("query"));
            // The splash must already be finishing by the time the routed start is seen.
            assertTrue(splash.isFinishing());
            // Clearing the queue keeps any extra start from this round out of the next round's
            // check.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
    }
}
