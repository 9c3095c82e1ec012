package com.calravo.taodada.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.calravo.imlib.core.service.IMChatService;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.event.AccountEvent;
import com.calravo.taodada.account.session.UserSession;
import com.priletor.net.NetTestApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * WeChat's sign-in answer reaching WXEntryActivity: the user is signed in (uid/token kept in the
 * session store) and LOGIN_SUCCESS is posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class WXEntryActivityTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(AccountEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("app.backend.url");
        BackendServer.stop();
    }

    @Test
    public void authCodeSignsTheUserIn() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        java.lang.reflect.Field api = NetworkManager.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(NetworkManager.getInstance(), null);
        NetworkManager.getInstance().init(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
        // The signed-in user is handed to the chat SDK, which binds its service.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMChatService.class),
                Robolectric.setupService(IMChatService.class).onBind(new Intent(app, IMChatService.class)));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "abc";
        resp.state = "chuchutui_do_login";
        activity.onResp(resp);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(AccountEvent.LOGIN_SUCCESS, events.get(0));
        assertTrue(UserSession.isLoggedIn());
        assertTrue(UserSession.getUserId().length() > 0);
        assertTrue(activity.isFinishing());
    }
}
