package com.calravo.imlib.core.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.service.IMChatService;

/**
 * Keeps the IM service alive while the app is in the background: when the screen goes off or the
 * system dialogs close over the app, it tells the service the app paused and sets an alarm that
 * restarts the service every 5 minutes; PRILETOR_CANCEL_ALARM_ACTION (the app resumed) cancels it.
 */
public class MonitorBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_CANCEL_ALARM = "PRILETOR_CANCEL_ALARM_ACTION";

    private static final long INTERVAL = 5 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent keepAlive = PendingIntent.getService(context, 0, new Intent(context, IMChatService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (ACTION_CANCEL_ALARM.equals(action)) {
            alarmManager.cancel(keepAlive);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            ImChatManager.getInstance().onAppPause();
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL,
                    INTERVAL, keepAlive);
        }
    }
}
