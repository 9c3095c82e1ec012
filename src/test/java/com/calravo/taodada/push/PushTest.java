package com.calravo.taodada.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.calravo.taodada.MiPushMessageReceiver;
import com.calravo.taodada.R;
import com.calravo.taodada.config.AppPrefs;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.priletor.net.NetTestApp;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registerResultKeepsTheTokenAndIsRebroadcast() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putString("uid", "u1").commit();
        MiPushCommandMessage cmd = new MiPushCommandMessage();
        cmd.setCommand("register");
        cmd.setResultCode(0);
        cmd.setCommandArguments(Collections.singletonList("REG"));
        final List<Intent> sent = new java.util.ArrayList<>();
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new android.content.IntentFilter("com.calravo.taodada.MiPushManager"));
        new MiPushMessageReceiver().b(app, cmd);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals("REG", AppPrefs.getPushToken(app));
        Intent last = sent.get(0);
        assertEquals("com.calravo.taodada.MiPushManager", last.getAction());
        assertEquals("register", ((MiPushCommandMessage) last.getSerializableExtra("MiPushCommandMessage")).getCommand());
    }

    @Test
    public void passThroughMessageInItsWindowIsShown() {
        String json = "{\"template\":\"WEB\",\"query\":\"q\",\"title\":\"T\",\"text\":\"body\",\"ticker\":\"t\","
                + "\"startTime\":0,\"endTime\":" + Long.MAX_VALUE + "}";
        MiPushMessage message = new MiPushMessage();
        message.setContent(json);
        new MiPushMessageReceiver().a(app, message);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent forwarded = sent.get(sent.size() - 1);
        assertEquals(app.getString(R.string.receiver_message), forwarded.getAction());

        new PushMessageReceiver().onReceive(app, forwarded);
        new PushMessageReceiver().onReceive(app, new Intent().putExtra("receiver_info", json.replace("\"endTime\":" + Long.MAX_VALUE, "\"endTime\":1")));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("T", shown.get(0).extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("body", shown.get(0).extras.getString(NotificationCompat.EXTRA_TEXT));
        assertTrue((shown.get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }
}
