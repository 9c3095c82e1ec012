package com.priletor.microshop.materialcalendar;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.priletor.microshop.model.ProductBean;
import com.priletor.net.NetTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a flash-sale reminder is stored, its alarm set, and the alarm posts the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ProductNotificationsTest {

    @Test
    public void reminderIsStoredScheduledPostedAndCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        ProductBean bean = new ProductBean();
        bean.setProduct_id("p1");
        bean.setTitle("好物");
        ProductNotifications.scheduleProductReminder(app, bean, System.currentTimeMillis() / 1000 + 3600, "{\"product_id\":\"p1\"}");

        assertTrue(ProductNotifications.isNotified(app, "p1"));
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        Intent fired = new Intent(app, AlarmService.class).putExtra("notificationId", "p1").putExtra("adType", 1);
        Robolectric.buildIntentService(AlarmService.class, fired).get().onHandleIntent(fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("您关注的[好物]秒杀活动马上开始,点击查看",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

        ProductNotifications.cancelProductReminder(app, "p1");
        assertFalse(ProductNotifications.isNotified(app, "p1"));
    }
}
