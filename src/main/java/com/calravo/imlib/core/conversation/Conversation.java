/*
 * Holds one conversation row for display as plain mutable state with no logic of its own: each
 * field is written by its setter and returned unchanged by its getter, so a new instance starts
 * with nulls, zeros and false until the caller fills it.
 */
package com.calravo.imlib.core.conversation;

import com.calravo.imlib.core.message.UserInfo;

/**
 * One row of the conversation list as the app shows it.
 */
public class Conversation {

    private ConversationType type;
    private String targetId;
    private String senderId;
    /**
     * Unread total as a long; nothing here clamps it, so a negative value set by a caller is
     * returned as is.
     */
    private long unReadMessageCount;
    /**
     * User details are kept by reference; the getter returns the same object, so changes made
     * through it show in this row.
     */
    private UserInfo user;
    private String conversationTitle;
    private String latestMessage;
    /**
     * Time as a raw long with no unit enforced here; it is 0 until set.
     */
    private long time;
    /**
     * The isTop flag is a primitive, so it reads false until set; its accessor pair is getIsTop
     * and setIsTop rather than an is-prefixed getter.
     */
    private boolean isTop;
    private String draft;

    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(long unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
