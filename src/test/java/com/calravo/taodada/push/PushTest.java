/*
 * Calls MiPushMessageReceiver's callbacks directly with MiPush messages built in the test. A
 * successful register command, with a user saved in UserSession, must store its argument as the
 * push token. It must also be re-broadcast on the com.calravo.taodada.MiPushManager action, with
 * the message as a serializable extra. Two pass-through messages share one payload and differ only
 * in endTime. Only the one still in its window posts a notification, and its PendingIntent opens
 * ProductDetailActivity with the template's query and is_from_push set.
 */
package com.calravo.taodada.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.calravo.taodada.MiPushMessageReceiver;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.config.AppPrefs;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import start.StartLauncher;
import start.WithBackend;

/**
 * Jobs under AppApplication, MiPush's part played by calling its receiver's callbacks: the
 * register result keeps the token and is re-broadcast; a pass-through message in its window posts
 * a notification whose tap opens the page its template names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class PushTest extends WithBackend {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registerResultKeepsTheTokenAndIsRebroadcast() {
        // A login is saved first, so the register result is handled while a session is present.
        LoginData user = new LoginData();
        user.setUid("u1");
        user.setToken("tk1");
        UserSession.saveLoginData(user);
        MiPushCommandMessage cmd = new MiPushCommandMessage();
        cmd.setCommand("register");
        // Result code 0 with a single argument. That argument, REG, is what must end up as the
        // push token.
        cmd.setResultCode(0);
        cmd.setCommandArguments(Collections.singletonList("REG"));
        final List<Intent> sent = new ArrayList<>();
        // The receiver is registered before onCommandResult so the re-broadcast is caught. The
        // looper idle afterwards delivers it.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.calravo.taodada.MiPushManager"));
        new MiPushMessageReceiver().onCommandResult(app, cmd);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("REG", AppPrefs.getPushToken(app));
        assertEquals("register", ((MiPushCommandMessage) sent.get(0).getSerializableExtra("MiPushCommandMessage")).getCommand());
    }

    @Test
    public void passThroughMessageInItsWindowIsShownAndItsTapOpensTheTemplatesPage() throws Exception {
        // startTime 0 and endTime Long.MAX_VALUE put the current time inside the window. query is
        // itself a JSON string, escaped inside the outer JSON.
        String json = "{\"template\":\"CHUCHUITEM\",\"query\":\"{\\\"product_id\\\":\\\"1001\\\"}\",\"title\":\"T\","
                + "\"text\":\"body\",\"ticker\":\"t\",\"startTime\":0,\"endTime\":" + Long.MAX_VALUE + "}";
        MiPushMessage message = new MiPushMessage();
        message.setContent(json);
        new MiPushMessageReceiver().onReceivePassThroughMessage(app, message);
        MiPushMessage late = new MiPushMessage();
        // Only endTime changes, to 1, which makes a window that closed before now. This message
        // must post nothing, so the notification count stays at 1.
        late.setContent(json.replace("\"endTime\":" + Long.MAX_VALUE, "\"endTime\":1"));
        new MiPushMessageReceiver().onReceivePassThroughMessage(app, late);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("T", shown.get(0).extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("body", shown.get(0).extras.getString(NotificationCompat.EXTRA_TEXT));
        // FLAG_AUTO_CANCEL makes the notification go away when it is tapped.
        assertTrue((shown.get(0).flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // Sending the content PendingIntent starts the activity it wraps, and nextStarted returns
        // that intent.
        shown.get(0).contentIntent.send();
        Intent opened = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("{\"product_id\":\"1001\"}", opened.getStringExtra("query"));
        assertTrue(opened.getBooleanExtra("is_from_push", false));
    }
}
