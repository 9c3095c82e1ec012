/*
 * Manages product reminder records that use ad type 1 and the product id as notification id.
 * scheduleProductReminder builds a record and passes it to AlarmScheduler.saveAndSchedule.
 * isNotified checks whether such a record exists, and cancelProductReminder cancels the alarm and
 * deletes the record.
 */
package com.priletor.microshop.materialcalendar;

import android.content.Context;

import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductBean;

public class ProductNotifications {

    public static boolean isNotified(Context context, String productId) {
        if (context == null) {
            return false;
        }
        // Any stored record for this product counts as notified, whatever its switch or time
        // values are.
        NotificationDBInfo notificationDBInfo = NotificationDBManager.getInstance(context).queryInfo(1, productId);
        if (null != notificationDBInfo) {
            return true;
        }
        return false;
    }

    public static void scheduleProductReminder(Context context, ProductBean bean, long secKillFomTime, String jumptoUrl) {
        if (context == null) {
            return;
        }
        NotificationInfo info = new NotificationInfo();
        info.setAdType(1);
        info.setNotificationId(bean.getProduct_id());
        info.setTemplate("CHUCHUITEM");
        info.setQuery(jumptoUrl);
        // The multiply and divide cancel out, so the net result is secKillFomTime minus 180
        // seconds. For example, 1,000,000 gives 999,820.
        long comDisTime = (secKillFomTime - 180) * 1000;
        comDisTime = comDisTime / 1000;
        // The stored time of day is paired with startOfDay(startTime) in AlarmScheduler to rebuild
        // the absolute trigger time.
        info.setNotificationTime(TimeUtils.secondsOfDay(comDisTime));
        // The ±60 window is a 120-second span, under one day, so AlarmScheduler sets a one-shot
        // alarm.
        info.setStartTime(comDisTime - 60);
        info.setEndTime(comDisTime + 60);
        info.setText("您关注的[" + bean.getTitle() + "]秒杀活动马上开始,点击查看");
        info.setTicker("您关注的[" + bean.getTitle() + "]秒杀活动马上开始,点击查看");
        info.setTitle(context.getResources().getString(R.string.app_name));
        info.setNotificationSwitch(1);
        // saveInfo overwrites any earlier record for the same product, so scheduling again
        // replaces the reminder's content.
        AlarmScheduler.saveAndSchedule(context, info);
    }

    public static void cancelProductReminder(Context context, String productId) {
        if (context == null) {
            return;
        }
        AlarmScheduler.cancelAlarmByTypeAndId(context, 1, productId);
    }
}
