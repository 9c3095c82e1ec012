package com.calravo.imlib.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.calravo.imlib.ImStandIns;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.factory.builder.LoginRequestBuilder;
import com.calravo.imlib.core.handler.MessageEncoder;
import com.calravo.taodada.R;
import com.calravo.taodada.im.widget.dialog.DialogActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.Socket;

import start.StartLauncher;

/** The IM service's socket as the app joins it, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ChatSocketTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        ImStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        ImStandIns.stop();
    }

    @After
    public void signOut() throws Exception {
        ImStandIns.signOut();
    }

    /** The same user logging in on another device signs this one out: the app's offline dialog opens with the server's text. */
    @Test
    public void secondLoginElsewhereOpensTheOfflineDialog() throws Exception {
        ImStandIns.signIn();
        try (Socket otherDevice = new Socket("127.0.0.1", ImStandIns.chatPort())) {
            otherDevice.getOutputStream().write(new MessageEncoder().encode(new LoginRequestBuilder().build()));
            Intent dialog = ImStandIns.nextStarted();

            assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
            DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
            assertEquals("您的账号已在其他设备登录", ((TextView) shown.findViewById(R.id.tv_dialog_msg)).getText().toString());
            assertFalse(ImChatManager.getInstance().isLoggedIn());
        }
    }
}
