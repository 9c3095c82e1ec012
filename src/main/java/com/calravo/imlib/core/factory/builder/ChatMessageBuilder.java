/*
 * Converts a stored outgoing chat record and its parsed JSONContent into a wire Body.Message,
 * choosing the payload by content type. Chat formats become a type-15 message carrying a ChatMsg
 * stamped with the current shop and session ids from ImManager. Typing indicators become a type-17
 * message with an empty MsgTyping, and every other type yields null. These two numbers are the
 * ones MessageHandler.dispatch routes to handleChat and handleTyping.
 */
package com.calravo.imlib.core.factory.builder;

import android.text.TextUtils;

import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.protocol.Body;

/**
 * 打包用户聊天消息
 */
public class ChatMessageBuilder {

    /**
     * 创建 Body.Message 消息体
     *
     * @param args [0]数据库消息, [1]消息内容, [2]packetId
     * @return 返回body.message实例对象, 内容为空或类型不支持时返回null
     */
    public Body.Message build(Object... args) {
        // The args must come in this order: the db Message, its JSONContent, then a boxed Long
        // packet id. A null content returns null before the packet id is unboxed.
        com.calravo.imlib.core.db.autogen.Message message = (com.calravo.imlib.core.db.autogen.Message) args[0];
        JSONContent messageContent = (JSONContent) args[1];
        if (messageContent == null) {
            return null;
        }

        long packetId = (long) args[2];

        Body.Message.Builder messageBuilder = Body.Message.newBuilder();
        messageBuilder.setFromUid(TextUtils.isEmpty(message.getFrom_uid()) ? "" : message.getFrom_uid());
        messageBuilder.setToUid(TextUtils.isEmpty(message.getTo_uid()) ? "" : message.getTo_uid());
        //已入库的消息沿用原packetId；否则使用传入的packetId
        if (message.getId() == null || message.getId() == 0) {
            messageBuilder.setPacketId(packetId);
        } else {
            // For example, a record with id 42 reuses its stored package_id, and the packetId
            // argument is ignored.
            messageBuilder.setPacketId(message.getPackage_id());
        }

        Type msgType = Type.setValue(messageContent.getType());
        switch (msgType) {

            case TXT:
            case IMAGE:
            case VOICE:
            case QUERY_ROBOT_MENU:
            case PRODUCT:
            case ORDER:
                messageBuilder.setMsgType(15);
                Body.ChatMsg.Builder chatMsgBuilder = Body.ChatMsg.newBuilder();
                // The format carries the original content type value, which
                // MessageHandler.handleChat reads back as the JSONContent type.
                chatMsgBuilder.setMsgFormat(msgType.getValue());
                chatMsgBuilder.setContent(TextUtils.isEmpty(messageContent.getContent()) ? "" : messageContent.getContent());
                // The local file url is sent in the url field. Like the other optional strings, an
                // empty or null value is sent as an empty string.
                chatMsgBuilder.setUrl(TextUtils.isEmpty(messageContent.getLocalUrl()) ? "" : messageContent.getLocalUrl());
                chatMsgBuilder.setProperty(TextUtils.isEmpty(messageContent.getExtra()) ? "" : messageContent.getExtra());
                chatMsgBuilder.setShopId(ImManager.getInstance().getShopIdAsInt());
                chatMsgBuilder.setSessionId(ImManager.getInstance().getSessionId());
                messageBuilder.setChatMsg(chatMsgBuilder);
                break;

            case MSG_TYPING:
                messageBuilder.setMsgType(17);
                messageBuilder.setMsgTyping(Body.MsgTyping.newBuilder());
                break;

            // Types not listed here, such as conversation start or system commands, produce null,
            // so callers must handle a null result.
            default:
                return null;
        }//end switch

        return messageBuilder.build();
    }
}
