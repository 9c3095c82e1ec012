/*
 * Builds and posts a status bar notification that opens the given PendingIntent when tapped. Both
 * public methods return without posting when the content text or the intent is null. A null ticker
 * or title is passed to the builder as it is.
 */
package com.priletor.microshop.materialcalendar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.priletor.microshop.R;
import com.calravo.core.utils.version.VersionUtils;

import java.util.Random;

public class NotificationShower {

    /**
     * 展示推送通知
     */
    public static void showNotification(
            Context context,
            PendingIntent pendingIntent,
            String ticker,
            String title,
            String content) {
        if (content == null || pendingIntent == null) {
            return;
        }

        buildAndShowNotification(context, pendingIntent, ticker, title, content);
    }

    public static void buildAndShowNotification(
            Context context,
            PendingIntent pendingIntent,
            String ticker,
            String title,
            String content) {
        if (content == null || pendingIntent == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder takes the small icon, the launcher bitmap as large icon, the logo color, the
        // title and the content text from the arguments and app resources.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis()) // 设置时间发生时间
                .setTicker(ticker)// 通知首次出现在通知栏，带上升动画效果的
                .setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(R.drawable.icon_small_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(context.getResources().getColor(R.color.color_logo))
                .setContentTitle(title)
                .setContentText(content);
        // Priority is set only when VersionUtils.supportsNotificationPriority() allows it.
        if (VersionUtils.supportsNotificationPriority()) {
            builder.setPriority(android.app.Notification.PRIORITY_DEFAULT);
        }
        Notification notification = builder.build();
        // Plain assignment replaces any flags that build() set, leaving auto-cancel as the only
        // flag.
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击通知后通知在通知栏上消失

        // A random id makes each call post a new notification instead of replacing an earlier one,
        // unless two ids collide.
        int i = new Random().nextInt();
        if (nm != null) {
            nm.notify(i, notification);
        }
    }
}
