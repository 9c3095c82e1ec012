/*
 * Wraps topic subscription on the Xiaomi push client and reports the outcome. subscribeTopic and
 * unsubscribeTopic send their requests through MiPushClient with the application context. A
 * receiver registered by the first addListener call turns incoming command messages into onSuccess
 * or onError calls. A result that arrives while no listener is set is dropped, so the listener
 * must be added before it arrives.
 */
package com.calravo.taodada.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calravo.core.utils.log.Logger;
import com.priletor.core.CoreApplication;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * Singleton that relays command results from the com.calravo.taodada.MiPushManager broadcast to one
 * listener.
 */
public class PushManager {

    private MiPushManagerBroadCastReceiver receiver;

    private PushManager() {
    }

    private static class InstanceHolder {
        public static final PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The receiver is created and registered on the application context only on the first call.
     * Later calls only swap the listener, so only the most recently added listener hears results.
     */
    public void addListener(PushListener listener) {
        if (receiver == null) {
            receiver = new MiPushManagerBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.calravo.taodada.MiPushManager");
            CoreApplication.getAppContext().registerReceiver(receiver, intentFilter);
        }
        receiver.setListener(listener);
    }

    public void unsubscribeTopic(String tag) {
        // Unsubscribes only when the client reports at least one topic, so a null or empty topic
        // list makes this call do nothing.
        if (MiPushClient.getAllTopic(CoreApplication.getAppContext()) != null) {
            if (MiPushClient.getAllTopic(CoreApplication.getAppContext()).size() > 0) {
                // Concatenating with an empty string turns a null tag into the text "null".
                String topic = "" + tag;
                MiPushClient.unsubscribe(CoreApplication.getAppContext(), topic, null);
            }
        }
    }

    public void subscribeTopic(String tag) {
        // Nothing is returned here; the outcome is seen only through the receiver's listener.
        MiPushClient.subscribe(CoreApplication.getAppContext(), "" + tag, null);
        Logger.info("MiPush.", "绑定新的topic: " + tag);
    }

    public static class MiPushManagerBroadCastReceiver extends BroadcastReceiver {
        private PushListener listener;

        public void setListener(PushListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("MiPushCommandMessage");
            if (command == null) {
                return;
            }
            String cmd = command.getCommand();
            List<String> arguments = command.getCommandArguments();
            // These hold the first two command arguments, or null when the list is shorter. Only
            // the first one is logged.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            // Without a listener the command is dropped, not queued.
            if (listener == null) {
                return;
            } else {
                // Result code 0 counts as success. Any other code is passed to onError with its
                // reason. Commands other than these two topic commands are ignored.
                if ("unsubscibe-topic".equals(cmd)) {
                    if (command.getResultCode() == 0L) {
                        Logger.info("MiPush", "unsubscribe_topic_success:" + cmdArg1);
                        Logger.info("MiPush", "PushLog:" + command.getReason());
                        listener.onSuccess();
                    } else {
                        listener.onError(command.getResultCode(), command.getReason());
                    }
                } else if ("subscribe-topic".equals(cmd)) {
                    if (command.getResultCode() == 0L) {
                        Logger.info("MiPush", "set_topic_success:" + cmdArg1);
                        Logger.info("MiPush", "PushLog:" + command.getReason());
                        listener.onSuccess();
                    } else {
                        listener.onError(command.getResultCode(), command.getReason());
                    }
                }
            }
        }
    }

    public interface PushListener {
        void onSuccess();

        void onError(long code, String msg);
    }
}
