/*
 * Builds UI-level Conversation objects from stored conversation rows. Fields come from the row
 * itself, and the gaps are filled through IHandler calls: the peer's user profile, the latest
 * message's time when the row stores none, and any saved draft. The sender id is the current
 * user's id, read from shared preferences under the app's user-id key. toConversations applies
 * toConversation to each non-null row. A RemoteException from a handler call is logged and treated
 * as if no data was found.
 */
package com.calravo.imlib.core.handler;

import android.os.RemoteException;

import com.calravo.imlib.IHandler;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.conversation.Conversation;
import com.calravo.imlib.core.conversation.ConversationType;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationConverter {

    public Conversation toConversation(com.calravo.imlib.core.db.autogen.Conversation dbConversation, IHandler handler) {

        Conversation conversation = new Conversation();
        conversation.setType(ConversationType.setValue(dbConversation.getType()));
        conversation.setTargetId(dbConversation.getTo_uid());
        // Reads the current user's id; it is an empty string when nothing is stored under the key.
        conversation.setSenderId(PreferenceUtils.getString(ImChatManager.getInstance().getContext(),
                ImChatManager.getInstance().getAppSpKeyInfo().getUserIdKey(),""));
        // A missing unread count is shown as 0.
        conversation.setUnReadMessageCount(dbConversation.getUnread_count() == null? 0 :
                dbConversation.getUnread_count());

        // A UserInfo is attached even when no user is found, in which case its fields stay unset.
        UserInfo userInfo = new UserInfo();

        User user = queryUser(dbConversation.getTo_uid(), handler);
        if (user != null) {

            userInfo.setUserId(user.getUser_id());
            userInfo.setNickName(user.getNick_name());

            userInfo.setPortraitUri(UriUtils.parseUri(user.getPortrait_url()));

        }

        conversation.setUser(userInfo);
        conversation.setConversationTitle(dbConversation.getName());
        conversation.setLatestMessage(dbConversation.getLatest_message());

        long latestMessageTime = dbConversation.getLatest_message_time() == null ? 0 :
                dbConversation.getLatest_message_time();

        // Both a null time and a stored 0 fall back to the latest message's create_time; if no
        // message is found, the conversation's time is left unset.
        if (latestMessageTime == 0) {

            Message message = queryLatestMessage(handler, dbConversation.getTo_uid());
            if (message != null) {
                conversation.setTime(message.getCreate_time());
            }


        } else {
            conversation.setTime(latestMessageTime);
        }

        conversation.setIsTop(dbConversation.getIs_top());


        // The draft, if any, is looked up by the peer's uid, the same key used for the user and
        // the latest message.
        Draft draft = queryDraft(handler, dbConversation.getTo_uid());

        if (draft != null) {

            conversation.setDraft(draft.getContent());
        }

        return conversation;
    }

    private Draft queryDraft(IHandler handler,String toUid) {
        Draft draft = null;

        try {
            draft = handler.queryDraft(toUid);

        } catch (RemoteException ex) {
            Logger.debug("IM_CHAT", "获取草稿信息失败, exception:" + ex.getMessage());
        }

        return draft;
    }

    private Message queryLatestMessage(IHandler handler, String toUid) {

        Message message = null;

        try {

            message = handler.queryLatestMessage(toUid);

        } catch (RemoteException ex) {
            Logger.debug("IM_CHAT", "获取最近一条消息失败, exception:" + ex.getMessage());
        }

        return message;
    }

    private User queryUser(String toUid, IHandler handler) {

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

    public List<Conversation> toConversations(List<com.calravo.imlib.core.db.autogen.Conversation> dbConversations, IHandler handler) {

        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (dbConversations == null || dbConversations.size() == 0) {
            return null;
        }

        List<Conversation> conversations = new ArrayList<>();

        for (com.calravo.imlib.core.db.autogen.Conversation conversation : dbConversations) {

            if (conversation == null) {
                continue;
            }

            Conversation conv = toConversation(conversation, handler);

            if (conv != null) {
                conversations.add(conv);
            }
        }

        return conversations;
    }

}
