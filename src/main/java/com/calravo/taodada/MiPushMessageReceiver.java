/*
 * Handles Xiaomi push callbacks and turns them into app broadcasts. Pass-through messages and
 * notification clicks are re-sent as intents whose actions come from string resources, with the
 * message content as an extra. Command results record the registration id in pushRegId and persist
 * it through AppPrefs. They also bind the push alias and user account to the signed-in UserSession
 * user. The full command message is then forwarded on a fixed action for other listeners.
 */
package com.calravo.taodada;

import android.content.Context;
import android.content.Intent;

import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.config.AppPrefs;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    private String pushRegId;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        // A null context or message ends the call silently; only a null content is filtered, so an
        // empty string is still broadcast, unlike the click handler, which uses
        // StringUtils.isEmpty.
        if (context == null) {
            return;
        }
        if (message == null) {
            return;
        }

        if (message.getContent() != null) {
            Intent intent = new Intent(context.getResources().getString(R.string.receiver_message));
            intent.putExtra("receiver_info", message.getContent());
            context.sendBroadcast(intent);
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        if (context == null) {
            return;
        }
        if (message == null) {
            return;
        }
        if (StringUtils.isEmpty(message.getContent())) {
            return;
        }

        // The action is a string resource, so listeners must register for the same
        // R.string.receiver_click value.
        Intent intent = new Intent(context.getResources().getString(R.string.receiver_click));
        intent.putExtra("click_info", message.getContent());
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Logger.info("MiPush.MiMessageReceiver", "onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Takes the first command argument or null: arguments ["id123"] give cmdArg "id123", and
        // an empty or null list gives null.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // Result code 0 counts as success; here the id is only kept in this instance's field,
            // whereas onCommandResult also saves it through AppPrefs.
            if (message.getResultCode() == 0L) {
                pushRegId = cmdArg;
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                pushRegId = cmdArg;
                Logger.info("MiPush.MiMessageReceiver", "Register push success,regId: " + pushRegId);
                AppPrefs.setPushToken(context, pushRegId);
                // With no signed-in user the token is still saved, but the alias and account
                // binding are skipped, and this return also skips the broadcast at the end of the
                // method.
                if (StringUtils.isBlank(UserSession.getUserId())) {
                    Logger.info("MiPush.MiMessageReceiver", "");
                    return;
                }
                // Both the alias and the user account are set to the same user id.
                com.xiaomi.mipush.sdk.MiPushClient.setAlias(context, UserSession.getUserId(), null);
                com.xiaomi.mipush.sdk.MiPushClient.setUserAccount(context, UserSession.getUserId(), null);
                Logger.info("MiPush.MiMessageReceiver", "Register push success,regId :" + pushRegId + "" + UserSession.getUserId());
            } else {
                Logger.info("MiPush.MiMessageReceiver", "Register push fail");
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                Logger.info("MiPush.MiMessageReceiver", "set_alias_success:" + cmdArg);
                Logger.info("MiPush.MiMessageReceiver", "PushLog:" + message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                Logger.info("MiPush.MiMessageReceiver", "set_topic_success:" + cmdArg);
                Logger.info("MiPush.MiMessageReceiver", "PushLog:" + message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                Logger.info("MiPush.MiMessageReceiver", "unsubscribe_topic_success:" + cmdArg);
                Logger.info("MiPush.MiMessageReceiver", "PushLog:" + message.getReason());
            }
        }

        // Every command reaches this broadcast except a successful register without a signed-in
        // user, so listeners also see failures and unmatched commands; the whole command message
        // travels as the extra.
        Intent intent = new Intent("com.calravo.taodada.MiPushManager");
        intent.putExtra("MiPushCommandMessage", message);
        context.sendBroadcast(intent);
    }
}
