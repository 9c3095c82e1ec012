/*
 * Turns push JSON into a notification. parseAndShow parses the JSON into a PushInfo and drops
 * messages outside their start and end times. For any other message it posts a notification whose
 * tap sends a broadcast carrying the whole PushInfo as JSON.
 */
package com.calravo.taodada.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.R;
import com.calravo.taodada.push.domain.PushInfo;

public class PushMessageParser {

    public boolean parseAndShow(Context context, String messageInfo) {
        if (TextUtils.isEmpty(messageInfo) || context == null) {
            return false;
        }
        PushInfo pushInfoEntity = JsonUtils.fromJson(messageInfo, PushInfo.class);
        if (pushInfoEntity == null) {
            return false;
        }
        // The message is shown only when startTime <= now <= endTime. For example, with start 1000
        // and end 2000, now = 1500 and now = 2000 pass, while now = 2001 is rejected.
        if (pushInfoEntity.getStartTime() > System.currentTimeMillis()
                || !(System.currentTimeMillis() <= pushInfoEntity.getEndTime())) {
            Logger.info("", "time is out of data: ");
            return false;
        }
        showNotification(context, pushInfoEntity);

        return true;
    }

    private void showNotification(Context context, PushInfo pushInfo) {
        PendingIntent pendingIntent = buildClickIntent(context, pushInfo);
        NotificationHelper.showNotification(context, pendingIntent, pushInfo.getTicker(),
                pushInfo.getTitle(), pushInfo.getText(), pushInfo.getMsgImgUrl());
    }

    private PendingIntent buildClickIntent(Context context, PushInfo pushInfo) {
        String targetTemplate = pushInfo.getTemplate();
        // A null intent makes NotificationHelper return without posting, so a message without a
        // template is never shown.
        if (TextUtils.isEmpty(targetTemplate)) {
            return null;
        }

        // PushClickReceiver reads the page (template/query, back template/query) from click_info.
        Intent intent = new Intent(context.getString(R.string.receiver_click));
        intent.putExtra("click_info", JsonUtils.toJson(pushInfo));
        // The uptime-based request code normally gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the click_info of an earlier one.
        return PendingIntent.getBroadcast(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
