package com.calravo.imlib.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.ImConfig;
import com.calravo.imlib.core.callback.LoginCallback;
import com.calravo.imlib.core.callback.SendCallback;
import com.calravo.imlib.core.db.DbHelper;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.TextMessage;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.retrofit.RetrofitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import chat.ChatServer;

/** Through ImChatManager and the IM service against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatSocketTest {

    private ImConfig config;

    @After
    public void tearDown() {
        ImChatManager.getInstance().logout();
        ChatServer.stop();
        BackendServer.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Shadows.shadowOf(config.getWorkHandler().getLooper()).idle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Login, a text to the shop acked as sent, and the agent's answer stored and handed to the app. */
    @Test
    public void loginSendAndReceiveAgentReply() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        ChatServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "uid", "2001");
        PreferenceUtils.putString(app, "token", "tk_demo");
        IMChatService service = Robolectric.setupService(IMChatService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMChatService.class),
                service.onBind(new Intent(app, IMChatService.class)));
        config = ImConfig.builder(app).setAutoLogin(false)
                .setRetrofitBuilder(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build()).build();
        final ImChatManager im = ImChatManager.getInstance();
        im.initialize(config);
        ShadowLooper.idleMainLooper();
        // OkHttp refuses AuthHeaderInterceptor's blank header name (README): the chat HTTP
        // requests go through the client that ApiClientImpl builds on.
        CallbackDispatcher.getInstance().setClient(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getClient());

        final List<String> events = new ArrayList<>();
        im.login(new LoginCallback() {
            @Override public void onSuccess() { events.add("login"); }
            @Override public void onFailure(int errorCode, String errorMessage) { events.add("error " + errorCode); }
        });
        waitFor(() -> im.isLoggedIn());
        im.addLoginStatusListener(message -> events.add("received " + ((TextMessage) message).getText()));

        TextMessage text = TextMessage.obtain("什么时候发货？");
        text.setTargetId("501");
        im.sendMessage(text, new SendCallback() {
            @Override public void onSuccess(MessageContent message) { events.add("sent"); }
            @Override public void onProgress(int progress) { }
            @Override public void onError(int errorCode, String errorMessage) { events.add("error " + errorCode); }
        });
        waitFor(() -> events.contains("received 下单后48小时内发货") && events.contains("sent"));

        assertEquals("login", events.get(0));
        assertTrue(events.toString(), events.contains("sent") && events.contains("received 下单后48小时内发货"));
        assertEquals(Status.SUCCESS, text.getSendStatus());
        List<Message> stored = DbHelper.getInstance().loadHistory("501#5011", 0, 10);
        assertTrue(stored.get(stored.size() - 1).getContent().contains("下单后48小时内发货"));
        assertEquals(3, BackendServer.get().chat().recent("2001").get(0).getIntValue("count"));
    }
}
