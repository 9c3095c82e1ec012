package com.calravo.taodada.splash.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.net.NetTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/**
 * A deep link that wakes the app opens its template's page with the other parameters as the query.
 * ARouter's statics keep the first application they are given; the instrumented package gives this
 * test a sandbox of its own, where this test's application is that one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class, instrumentedPackages = "com.alibaba.android.arouter")
public class DeepLinkHandlerTest {

    @Test
    public void viewLinkWithTemplateOpensItsRouteWithTheQuery() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                .putString("LAST_VERSION_NAME", "1.0").putInt("LAST_VERSION_CODE", 1)
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$nettest"))).commit();
        ARouter.init(app);
        DeepLinkHandler handler = new DeepLinkHandler();

        assertFalse(handler.a(new Intent(Intent.ACTION_VIEW, Uri.parse("taodada://open?id=5"))));
        assertTrue(handler.a(new Intent(Intent.ACTION_VIEW, Uri.parse("taodada://open?template=SHOPLOGIN&id=5"))));
        handler.a();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("SHOPLOGIN", started.getStringExtra("template"));
        assertEquals("{\"id\":\"5\"}", started.getStringExtra("query"));
    }
}
