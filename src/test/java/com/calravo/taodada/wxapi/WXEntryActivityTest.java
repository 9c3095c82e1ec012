/*
 * Feeds WeChat SDK messages into WXEntryActivity the way the SDK delivers them. A response or
 * request is written into a Bundle, tagged with a token key, and sent with MMessageActV2.send to
 * the app's package. The started intent is then checked to target WXEntryActivity, and the
 * activity is built from it. weChatAnswers is public and takes any BaseResp. The tests cover three
 * cases: an auth code that signs in and posts AccountEvent.LOGIN_SUCCESS on EventBus, a cancelled
 * sign-in, and a mini-program jump-back whose target depends on whether a session exists.
 */
package com.calravo.taodada.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.event.AccountEvent;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.webview.activity.WebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.StartLauncher;
import start.WithBackend;

/**
 * WeChat's sign-in answer and its mini-program's jump-back, sent to WXEntryActivity as the WeChat
 * SDK sends them, under the app's own Application against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class WXEntryActivityTest extends WithBackend {

    /**
     * Filled by onEvent only while authCodeSignsTheUserIn has this object registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AccountEvent event) {
        events.add(event);
    }

    /** WeChat's answer to the sign-in request, as its SDK delivers it to the app's entry activity. */
    private static WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "chuchutui_do_login";
        return weChatAnswers(resp);
    }

    /** WeChat answers the app: the SDK's message to the app's WXEntryActivity, as WeChat sends it. */
    public static WXEntryActivity weChatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response fields under the SDK's own keys.
        resp.toBundle(bundle);
        return weChatSends(bundle, "weixin://sendresp?appid=");
    }

    /** A request or an answer from WeChat, as its SDK delivers it to the app's entry activity. */
    private static WXEntryActivity weChatSends(Bundle bundle, String content) {
        // Written into the caller's own bundle, so a bundle sent once already carries this entry
        // afterwards.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = content;
        args.bundle = bundle;
        // send starts an activity in targetPkgName. Robolectric records that start instead of
        // launching it, so the intent is read back from the application's shadow.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through its start-up callbacks, so it has already handled the
        // message when it is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** The mini-program's jump-back (WeChat's ShowMessageFromWX with the app's extInfo): signed out it asks for a sign-in, signed in it opens its afpurl. */
    @Test
    public void miniProgramJumpBackOpensLoginSignedOutAndThePageSignedIn() throws Exception {
        Bundle bundle = new Bundle();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // The extInfo is JSON whose query field is itself a JSON string holding afpurl and
        // trackId, hence the double escaping.
        req.message = new WXMediaMessage(new WXAppExtendObject(
                "{\"type\":2,\"query\":\"{\\\"afpurl\\\":\\\"http://127.0.0.1/afp/7\\\",\\\"trackId\\\":\\\"t7\\\"}\"}", (String) null));
        req.toBundle(bundle);
        // A copy goes out first, which leaves the original bundle unchanged for the signed-in send
        // below.
        assertTrue(weChatSends(new Bundle(bundle), "weixin://sendreq").isFinishing());
        // Signed out, the entry activity closes and the login screen starts instead of the page.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        LoginData user = new LoginData();
        user.setUid("2001");
        user.setToken("tk_demo");
        // Saving login data directly puts a session in place without a sign-in round trip.
        UserSession.saveLoginData(user);
        // The same request, sent again now that a session exists.
        weChatSends(bundle, "weixin://sendreq");
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The afpurl from the nested query becomes the page's url extra.
        assertEquals("http://127.0.0.1/afp/7", page.getStringExtra("url"));
    }

    @Test
    public void authCodeSignsTheUserIn() throws Exception {
        // Registering makes onEvent receive account events. The unregister in finally keeps this
        // object from receiving events after the test.
        EventBus.getDefault().register(this);
        try {
            WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK, "abc");
            // Polls up to 200 times at 25 ms, about 5 s, idling the main looper until the login
            // event arrives.
            for (int i = 0; i < 200 && events.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(AccountEvent.LOGIN_SUCCESS, events.get(0));
            // The token must start with tk_, as the backend returns it for the code, and the user
            // id must be non-empty.
            assertTrue(UserSession.getToken().startsWith("tk_"));
            assertTrue(UserSession.getUserId().length() > 0);
            // The entry activity finishes after handing off the code.
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void cancelledSignInClosesWithoutSigningIn() {
        // A cancelled answer carries no code, and the activity still finishes.
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(activity.isFinishing());
        // No session may be stored after a cancel.
        assertFalse(UserSession.isLoggedIn());
    }
}
