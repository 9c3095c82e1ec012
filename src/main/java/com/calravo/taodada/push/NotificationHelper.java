/*
 * Builds and posts a single auto-cancelling notification that fires the given PendingIntent when
 * tapped. The six-argument overload accepts an image URL but does not use it and only delegates to
 * the five-argument overload. Both overloads return without posting when the content text or the
 * intent is null.
 */
package com.calravo.taodada.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.calravo.core.utils.version.VersionUtils;
import com.calravo.taodada.R;

import java.util.Random;

public class NotificationHelper {

    public static void showNotification(Context context, PendingIntent pendingIntent,
                                        String ticker, String title, String content, String imgUrl) {
        if (content == null || pendingIntent == null) {
            return;
        }
        showNotification(context, pendingIntent, ticker, title, content);
    }

    public static void showNotification(Context context, PendingIntent pendingIntent,
                                        String ticker, String title, String content) {
        if (content == null || pendingIntent == null) {
            return;
        }
        // A null manager is checked only at the end, after the notification has already been
        // built.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setTicker(ticker)
                .setOngoing(false)
                .setSmallIcon(R.drawable.icon_small_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(context.getResources().getColor(R.color.color_4397ff))
                .setContentTitle(title)
                .setContentText(content);
        // Priority is set only where VersionUtils.supportsNotificationPriority allows.
        if (VersionUtils.supportsNotificationPriority()) {
            mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        Notification notification = mBuilder.build();
        // After this assignment, auto-cancel is the only flag set, so tapping the notification
        // dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A random id for each post means a new notification normally appears beside earlier ones
        // instead of replacing them. Only an equal id would replace an existing notification.
        int nextInt = (new Random()).nextInt();
        if (null != manager) {
            manager.notify(nextInt, notification);
        }
    }

}
