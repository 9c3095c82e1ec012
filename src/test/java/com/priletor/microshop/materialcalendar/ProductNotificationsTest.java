/*
 * Follows a sale reminder from end to end through the app's screens and Robolectric's shadowed
 * system services. The test signs in and opens product 1002 via ProductPage, sets the reminder
 * from the SKU sheet, and checks the stored flag and the scheduled alarm. It then fires the alarm
 * by hand, runs the service it starts and taps the posted notification, and finally cancels from a
 * newly opened sheet. Each step relies on state left by the one before in ProductNotifications,
 * the AlarmManager shadow and the NotificationManager shadow, so the steps cannot be reordered.
 */
package com.priletor.microshop.materialcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.priletor.microshop.ProductPage;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.sku.view.SkuContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import start.StartLauncher;
import start.WithBackend;

/**
 * Job: a sale reminder set from a pre-sale product's page is stored with its alarm 3 minutes
 * before the sale; the alarm posts the notification, whose tap opens the product page; cancelling
 * removes the row and the alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ProductNotificationsTest extends WithBackend {

    /** data.json: product 1002's pre-sale start (seconds). */
    private static final long SALE_START = 2840155200L;

    @Test
    public void reminderFromThePageIsScheduledPostedOpensThePageAndIsCancelled() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // ProductPage.open signs in and waits for the goods tab's bottom bar; before any reminder
        // exists, this pre-sale product's bar shows the set-reminder label.
        ProductDetailActivity page = ProductPage.open("1002");
        assertEquals("提醒", ProductPage.bar(page));
        SkuContainerActivity sheet = ProductPage.openSheet(page);
        // Toast, stored flag and the page's bar label are all checked afterwards, so the page
        // behind the sheet must update itself.
        sheet.findViewById(com.priletor.microshop.R.id.sku_remind).performClick();
        assertEquals("设置提醒成功，开售前3分钟提醒您", ShadowToast.getTextOfLatestToast());
        assertTrue(ProductNotifications.isNotified(app, "1002"));
        assertEquals("取消提醒", ProductPage.bar(page));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // triggerAtTime is in milliseconds.
        long at = alarms.peekNextScheduledAlarm().triggerAtTime;
        // Expected trigger is 180 seconds before the sale start, converted to milliseconds:
        // (2840155200 - 180) * 1000 = 2840155020000; anything within one second passes.
        assertTrue(String.valueOf(at), Math.abs(at - (SALE_START - 180) * 1000) < 1000);

        // the alarm goes off: the system starts the service its intent names
        alarms.peekNextScheduledAlarm().operation.send();
        // Sending the PendingIntent only queues a started-service intent in the application's
        // shadow; nothing runs yet.
        Intent fired = shadowOf(app).getNextStartedService();
        // Services the app started earlier sit ahead in the queue and are discarded until the
        // AlarmService intent is reached.
        while (!fired.getComponent().getClassName().equals(AlarmService.class.getName())) {
            fired = shadowOf(app).getNextStartedService();
        }
        // Creates the service and delivers the fired intent with flags 0 and start id 1; this is
        // where the notification gets posted.
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting may follow background work, so the looper is idled until at least one
        // notification exists.
        ProductPage.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        // The first notification is taken as the reminder; its text names the product.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您关注的[陶瓷马克杯]秒杀活动马上开始,点击查看", shadowOf(shown).getContentText().toString());

        // Sending the content intent queues an activity start, which ProductPage.started turns
        // into a built page.
        shown.contentIntent.send();
        ProductDetailActivity opened = ProductPage.loaded((ProductDetailActivity) ProductPage.started());
        assertEquals("1002", opened.getProductId());

        // A new sheet from the reopened page reads the reminder state afresh, so its button now
        // offers cancelling.
        SkuContainerActivity again = ProductPage.openSheet(opened);
        android.widget.TextView remind = again.findViewById(com.priletor.microshop.R.id.sku_remind);
        assertEquals("取消提醒", remind.getText().toString());
        // Cancelling must clear the stored flag and every scheduled alarm, and reset the page's
        // bar label.
        remind.performClick();
        assertFalse(ProductNotifications.isNotified(app, "1002"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("提醒", ProductPage.bar(opened));
    }
}
