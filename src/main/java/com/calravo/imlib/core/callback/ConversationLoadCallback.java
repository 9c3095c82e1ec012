package com.calravo.imlib.core.callback;

import java.util.List;

/**
 * The conversation list, or why it could not be loaded.
 */
public interface ConversationLoadCallback {

    void onSuccess(List conversations);

    void onFailure(int errorCode, String errorMessage);
}
