/*
 * Stores reminder records and registers alarms that start AlarmService at each record's
 * notification time, and can later cancel those alarms and delete the records. saveAndSchedule
 * writes the record through NotificationDBManager before scheduling, so the row id it receives
 * becomes the PendingIntent request code. cancelAlarm rebuilds a PendingIntent with the same
 * service and row id so AlarmManager can match and remove it. Records are found by the pair of ad
 * type and notification id.
 */
package com.priletor.microshop.materialcalendar;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calravo.core.utils.version.VersionUtils;

import java.util.Calendar;

/**
 * 日程管理
 */
public class AlarmScheduler {

    /**
     * Saving must come first, because saveInfo sets the entity's id (the new row id, the existing
     * row id, or -1 on failure), and scheduleAlarm uses that id as the request code.
     */
    public static void saveAndSchedule(Context context, NotificationDBInfo notificationDBInfo) {
        NotificationDBManager.getInstance(context).saveInfo(notificationDBInfo);
        scheduleAlarm(context, notificationDBInfo);
    }

    /**
     * 注册日程提醒
     */
    @TargetApi(19)
    public static void scheduleAlarm(Context context, NotificationDBInfo info) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("notificationId", info.getNotificationId());
        intent.putExtra("adType", info.getAdType());

        // 触发时间已过时，按天顺延直到落在将来
        int triggerInSeconds = (int) (TimeUtils.startOfDay(info.getStartTime()) + (info.getNotificationTime() - System.currentTimeMillis() / 1000L));
        while (triggerInSeconds <= 0) {
            triggerInSeconds += 86400;
        }
        // A start-to-end span of at least one day makes the alarm repeat daily. The 120-second
        // span that product reminders use gives a one-shot alarm.
        boolean repeatDaily = (info.getEndTime() - info.getStartTime()) >= 86400;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, triggerInSeconds);
        // A record without an id gets request code -1.
        PendingIntent pendingIntent = PendingIntent.getService(context, info.getId() == null ? -1 : info.getId().intValue(),
                intent, 0);
        if (repeatDaily) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // A one-shot alarm uses setExact only when VersionUtils.supportsExactAlarm() allows
            // it, and otherwise plain set.
            if (VersionUtils.supportsExactAlarm()){
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    private static void cancelAlarm(Context context, NotificationDBInfo info) {
        Intent intent = new Intent(context, AlarmService.class);
        intent.putExtra("notificationId", info.getNotificationId());
        intent.putExtra("adType", info.getAdType());
        // The request code and target service must match those used when scheduling, or cancel
        // would not find the alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, info.getId().intValue(),
                intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // The stored record is removed after the alarm, so isNotified reports false from then on.
        NotificationDBManager.getInstance(context).deleteInfo(info);
    }

    public static void cancelAlarmByTypeAndId(Context context, int adType, String notificationId) {
        if (context == null) {
            return;
        }
        NotificationDBInfo notificationDBInfo = NotificationDBManager.getInstance(context).queryInfo(adType, notificationId);
        if (notificationDBInfo == null) {
            return;
        }
        cancelAlarm(context, notificationDBInfo);
    }
}
