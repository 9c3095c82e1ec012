package com.calravo.taodada.utils;

import android.app.Application;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CookieSyncUtilsTest {

    @Test
    public void loginTokenReachesEveryWebDomainAndIsClearedFromThem() {
        Application app = RuntimeEnvironment.getApplication();
        CookieSyncUtils.syncAllCookies(app, "tk_demo");
        for (String domain : new String[]{".guide-site.example", ".store-site.example", ".partner-site.example", ".mall-site.example"}) {
            String cookies = CookieManager.getInstance().getCookie(domain);
            assertTrue(cookies, cookies.contains("tk_demo") && cookies.contains("taodada") && cookies.contains(app.getPackageName()));
        }
        CookieSyncUtils.clearAccessTokens(app);
        assertFalse(CookieManager.getInstance().getCookie(".mall-site.example").contains("tk_demo"));
    }
}
