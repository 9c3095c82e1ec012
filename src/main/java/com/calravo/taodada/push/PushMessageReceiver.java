/*
 * Receives push message broadcasts. The JSON in the receiver_info extra goes to a new
 * PushMessageParser, which shows a notification when the message is inside its time window.
 * onShown runs only when the notification was shown.
 */
package com.calravo.taodada.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.utils.TextUtils;
import com.calravo.core.utils.log.Logger;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String messageInfo = intent.getStringExtra("receiver_info");
        // A missing or empty extra is logged and the broadcast is dropped.
        if (TextUtils.isEmpty(messageInfo)) {
            Logger.info("MiPush.PushMessageReceiver", "messageInfo is null");
            return;
        }

        PushMessageParser pushMessageParser = new PushMessageParser();
        boolean isShown = pushMessageParser.parseAndShow(context, messageInfo);
        if (isShown) {
            onShown();
        }
    }

    /**
     * 成功显示notification
     */
    private void onShown() {
    }

}
