/*
 * Prepares a user-composed MessageContent for sending, then copies it into a db Message whose
 * content is the string from createContent. Preparation stamps the sender, time, statuses,
 * direction, user info and read state onto the content. convert runs prepareContent and then
 * createMessage. It returns null for a null input or a failed creation, and reports the latter
 * through the optional SendCallback. prepareContent mutates the caller's object, so the same
 * MessageContent holds these stamped values afterwards.
 */
package com.calravo.imlib.core.handler;

import android.text.TextUtils;

import com.calravo.core.utils.uri.UriUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.callback.SendCallback;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.message.Direction;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.ReadStatus;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.UserInfo;

/**
 * 发送消息前，将MessageContent对应的类转换为DB对象类
 */
public class OutgoingMessageConverter {
    /**
     * The callback is optional. When it is unset, a creation failure is signalled only by the null
     * return.
     */
    private SendCallback callback;

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    /**
     * 转换 消息需转换的项:
     * 1.发送者信息, 2.发送时间, 3.发送状态, 4.接收者信息, 5.用户信息, 6.已解析消息体的content
     */
    public Message convert(MessageContent messageContent) {
        if (!prepareContent(messageContent)) {
            return null;
        }

        Message msg = createMessage(messageContent);
        if (msg == null) {
            if (callback != null) {
                callback.onError(8011, "发送消息,创建数据库消息失败");
            }
            return null;
        }

        return msg;
    }

    private boolean prepareContent(MessageContent messageContent) {
        if (messageContent == null) {
            return false;
        }

        Logger.debug("IM_CHAT", "IM消息转换. messageContent to Message");

        // A missing target id throws instead of returning null, so callers must set it before
        // convert.
        if (TextUtils.isEmpty(messageContent.getTargetId())) {
            throw new IllegalArgumentException("请务必设置接收者id(targetId)...");
        }

        // If no user id is saved, the sender id already on the content is kept and only an error
        // is logged.
        if (TextUtils.isEmpty(ImChatManager.getInstance().getSavedUserId())) {
            Logger.error("IM_CHAT", "SharedPreferences中userId为空...");
        } else {
            messageContent.setSenderId(ImChatManager.getInstance().getSavedUserId());
        }

        //设置发送时间
        messageContent.setTime(System.currentTimeMillis());
        //设置发送状态
        messageContent.setSendStatus(Status.CREATE);
        //设置接收状态
        messageContent.setReceiveStatus(Status.SUCCESS);
        //设置消息方向为发送
        messageContent.setDirection(Direction.SEND);
        //设置用户信息
        messageContent.setUserInfo(buildUserInfo());
        //设置发送者已读
        messageContent.setReadStatus(ReadStatus.READ);

        return true;
    }

    private UserInfo buildUserInfo() {
        UserInfo userInfo = new UserInfo();
        // Each field is read from preferences under the app-configured keys with an empty default,
        // so an unset portrait url is parsed from an empty string.
        userInfo.setUserId(PreferenceUtils.getString(ImChatManager.getInstance().getContext(), ImChatManager.getInstance().getAppSpKeyInfo().getUserIdKey(), ""));
        userInfo.setNickName(PreferenceUtils.getString(ImChatManager.getInstance().getContext(), ImChatManager.getInstance().getAppSpKeyInfo().getNickNameKey(), ""));
        userInfo.setPortraitUri(UriUtils.parseUri(PreferenceUtils.getString(ImChatManager.getInstance().getContext(), ImChatManager.getInstance().getAppSpKeyInfo().getPortraitUrlKey(), "")));
        return userInfo;
    }

    public Message createMessage(MessageContent messageContent) {
        if (messageContent == null) {
            return null;
        }

        Message msg = new Message();
        // The id is copied as is. ChatMessageBuilder treats a null or zero id as an unsaved
        // message and sends it with a new packet id instead of package_id.
        msg.setId(messageContent.getId());
        msg.setTo_uid(messageContent.getTargetId());
        msg.setFrom_uid(messageContent.getSenderId());
        msg.setCreate_time(messageContent.getTime());
        //发送状态
        if (messageContent.getSendStatus() != null) {
            msg.setSend_status(messageContent.getSendStatus().getValue());
        } else {
            msg.setSend_status(Status.SUCCESS.getValue());
        }
        //接收状态
        if (messageContent.getReceiveStatus() != null) {
            msg.setReceive_status(messageContent.getReceiveStatus().getValue());
        } else {
            msg.setReceive_status(Status.SUCCESS.getValue());
        }
        //读取状态--默认已读
        if (messageContent.getReadStatus() != null) {
            msg.setRead_status(messageContent.getReadStatus().getValue());
        } else {
            msg.setRead_status(ReadStatus.READ.getValue());
        }
        //消息方向--默认send
        if (messageContent.getDirection() != null) {
            msg.setMessage_direction(messageContent.getDirection().getValue());
        } else {
            msg.setMessage_direction(Direction.SEND.getValue());
        }
        //设置解析后的消息体
        msg.setContent(messageContent.createContent());
        return msg;
    }
}
