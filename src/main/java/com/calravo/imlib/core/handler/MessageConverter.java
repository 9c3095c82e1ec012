/*
 * Turns stored message rows into typed MessageContent objects. toMessageContent parses the row's
 * JSON body to learn the message type, creates the matching subclass, copies the row's fields onto
 * it, runs parseContent and attaches the sender's profile. toMessageContents looks up a user for
 * each row through IHandler and records every message whose send status is INPROGRESS in
 * pendingContents, keyed by row id. That map lives as long as the converter, keeps growing across
 * calls and is exposed through getPendingContents.
 */
package com.calravo.imlib.core.handler;

import android.os.RemoteException;

import com.calravo.imlib.IHandler;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.message.Direction;
import com.calravo.imlib.core.message.EndConversationMessage;
import com.calravo.imlib.core.message.FileMessage;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.message.MarkCustomerMessage;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ProductMessage;
import com.calravo.imlib.core.message.ReceiveRobotMessage;
import com.calravo.imlib.core.message.ReplyRobotMessage;
import com.calravo.imlib.core.message.RichContentMessage;
import com.calravo.imlib.core.message.StartConversationMessage;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.message.UserInfo;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.core.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageConverter {

    /**
     * No code here removes entries; a second INPROGRESS row with the same id overwrites the first.
     */
    private Map<Long, MessageContent> pendingContents;

    public MessageConverter() {
        pendingContents = new HashMap<>();
    }

    public MessageContent toMessageContent(Message dbMessage, User user) {

        if (dbMessage == null) {
            return null;
        }

        // The type comes from the JSON body, not from a column; a row whose content parses to null
        // is dropped.
        JSONContent jsonContent = JsonUtils.fromJson(dbMessage.getContent(), JSONContent.class);
        if (jsonContent == null) {
            return null;
        }

        MessageContent content = createContent(Type.setValue(jsonContent.getType()));
        if (content == null) {
            return null;
        }

        // A row without an id gets id 0.
        content.setId(dbMessage.getId() == null ? 0 : dbMessage.getId());
        content.setTargetId(dbMessage.getTo_uid());
        content.setSenderId(dbMessage.getFrom_uid());

        content.setTime(dbMessage.getCreate_time());

        content.setReceiveStatus(Status.setValue(dbMessage.getReceive_status()));
        content.setSendStatus(Status.setValue(dbMessage.getSend_status()));

        // The raw JSON is stored before parseContent is called, so that parseContent runs after
        // the content is set.
        content.setContent(dbMessage.getContent());
        content.setDirection(Direction.setValue(dbMessage.getMessage_direction()));

        content.parseContent();

        UserInfo userInfo = new UserInfo();
        if (user != null) {
            userInfo.setUserId(user.getUser_id());
            userInfo.setNickName(user.getNick_name());
            userInfo.setPortraitUri(UriUtils.parseUri(user.getPortrait_url()));
        }

        content.setUserInfo(userInfo);

        return content;
    }


    private MessageContent createContent(Type type) {

        MessageContent content = null;

        // Twelve types map to a subclass here; for example, QUERY_ROBOT_MENU produces a
        // ReplyRobotMessage. Any other value leaves content null, and toMessageContent then drops
        // the row.
        switch (type) {
            case TXT:
                content = new TextMessage();
                break;
            case IMAGE:
                content = new ImageMessage();
                break;
            case CONVERSATION_START:
                content = new StartConversationMessage();
                break;
            case CONVERSATION_END:
                content = new EndConversationMessage();
                break;
            case SYS_CMD:
                content = new SysCommandMessage();
                break;
            case FILE:
                content = new FileMessage();
                break;
            case QUERY_ROBOT_MENU:
                content = new ReplyRobotMessage();
                break;
            case RECEIVE_ROBOT_MENU:
                content = new ReceiveRobotMessage();
                break;
            case ORDER:
                content = new OrderMessage();
                break;
            case PRODUCT:
                content = new ProductMessage();
                break;
            case MARK_CUSTOMER:
                content = new MarkCustomerMessage();
                break;
            case RICH_CONTENT:
                content = new RichContentMessage();
                break;
        }

        return content;
    }


    public List<MessageContent> toMessageContents(List<Message> dbMessages, IHandler handler) {

        // Null or empty input returns null, not an empty list.
        if (dbMessages == null || dbMessages.size() == 0) {
            return null;
        }

        List<MessageContent> messages = new ArrayList<>();

        for (Message message : dbMessages) {

            if (message == null) {
                continue;
            }

            String toUid = null;

            // Each row needs a non-null direction; unboxing a null Boolean throws
            // NullPointerException.
            Direction direction = Direction.setValue(message.getMessage_direction().booleanValue());

            if (direction == Direction.RECEIVE) {

                // For received messages the profile is the sender's own uid. For sent messages it
                // is the sender's uid with the prefix "app_user_", so a from_uid of "1001" is
                // looked up as "app_user_1001".
                toUid = message.getFrom_uid();

            } else {

                toUid = "app_user_" + message.getFrom_uid();
            }

            User user = queryUser(toUid, handler);

            MessageContent content = toMessageContent(message, user);

            if (content == null) {
                continue;
            }

            // Only rows that yield content and are still sending are recorded; the same object is
            // both recorded here and returned in the list.
            if (content.getSendStatus() == Status.INPROGRESS) {
                pendingContents.put(message.getId(), content);
            }

            messages.add(content);

        }

        return messages;
    }

    private User queryUser(String toUid, IHandler handler) {

        // Without a handler no lookup happens, and the content gets an empty UserInfo.
        if (handler == null) {
            return null;
        }

        User user = null;

        try {
            user = handler.queryUser(toUid);
        } catch (RemoteException ex) {
            Logger.debug("IM_CHAT", "generate user info exception:" + ex.getMessage());
        }

        return user;
    }

    public Map<Long, MessageContent> getPendingContents() {
        // Returns the live map, so changes made by callers affect later reads.
        return pendingContents;
    }
}
