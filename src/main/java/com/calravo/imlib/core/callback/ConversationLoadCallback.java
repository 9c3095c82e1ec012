package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.conversation.Conversation;

import java.util.List;

/**
 * The conversation list, or why it could not be loaded.
 */
public interface ConversationLoadCallback {

    void onSuccess(List<Conversation> conversations);

    void onFailure(int errorCode, String errorMessage);
}
