/*
 * Signs in through a simulated WeChat auth answer sent with WXEntryActivityTest.weChatAnswers,
 * then waits for UserSession to report a login. It then reads the WebView CookieManager for each
 * listed domain. Each cookie string must hold the session token, the text taodada and the package
 * name. After LoginActivity.startClearTask signs out, no domain's cookies may still hold the
 * token.
 */
package com.calravo.taodada.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StartLauncher;
import start.WithBackend;

/**
 * Login cookies in the same run: a WeChat sign-in puts the session on the app's web domains, a
 * sign-out takes the token off them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class CookieSyncUtilsTest extends WithBackend {
    /**
     * Each entry starts with a dot, the cookie-domain form. The loops cut that dot off to get the
     * host of the https URL they query.
     */
    private static final String[] WEB_DOMAINS = {".guide-site.example", ".store-site.example", ".partner-site.example", ".mall-site.example"};

    @Test
    public void weChatSignInPutsTheTokenOnTheWebDomainsAndSignOutTakesItOff() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "c42";
        // The same state value WXEntryActivityTest.answer sends with a sign-in answer.
        resp.state = "chuchutui_do_login";
        WXEntryActivityTest.weChatAnswers(resp);
        // Polls up to 400 times at 10 ms, about 4 s, idling the main looper so the asynchronous
        // login can complete.
        for (int i = 0; i < 400 && !UserSession.isLoggedIn(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String token = UserSession.getToken();
        // A non-empty token is required, otherwise the contains checks below would pass on any
        // cookie string.
        assertTrue(token.length() > 0);
        for (String domain : WEB_DOMAINS) {
            String cookies = CookieManager.getInstance().getCookie("https://" + domain.substring(1) + "/");
            assertTrue(cookies, cookies.contains(token) && cookies.contains("taodada")
                    && cookies.contains(RuntimeEnvironment.getApplication().getPackageName()));
        }

        // Calling startClearTask is the sign-out here. The check right after expects the cookies
        // to have changed already, with no looper idle in between.
        LoginActivity.startClearTask(RuntimeEnvironment.getApplication());
        for (String domain : WEB_DOMAINS) {
            assertFalse(CookieManager.getInstance().getCookie("https://" + domain.substring(1) + "/").contains(token));
        }
    }
}
