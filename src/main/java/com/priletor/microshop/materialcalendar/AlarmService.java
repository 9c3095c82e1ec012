package com.priletor.microshop.materialcalendar;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.priletor.microshop.R;

/**
 * Started by a reminder's alarm with the row's adType and notificationId: posts the stored
 * notification, whose tap opens the row's template and query through the click receiver.
 */
public class AlarmService extends IntentService {

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        NotificationDBInfo info = NotificationDBManager.getInstance(this)
                .queryInfo(intent.getIntExtra("adType", 0), intent.getStringExtra("notificationId"));
        if (info == null) {
            return;
        }
        // The click receiver reads the page from click_info, a push message's JSON.
        JSONObject clickInfo = new JSONObject();
        clickInfo.put("template", info.getTemplate());
        clickInfo.put("query", info.getQuery());
        clickInfo.put("backTemplate", info.getBackTemplate());
        clickInfo.put("backQuery", info.getBackQuery());
        Intent click = new Intent(getString(R.string.receiver_click));
        click.putExtra("click_info", clickInfo.toJSONString());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) SystemClock.uptimeMillis(), click,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationShower.showNotification(this, pendingIntent, info.getTicker(), info.getTitle(), info.getText());
    }
}
