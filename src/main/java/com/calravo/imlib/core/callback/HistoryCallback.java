package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.MessageContent;

import java.util.List;

/**
 * The stored messages of a conversation, or why they could not be read.
 */
public interface HistoryCallback {

    void onSuccess(List<MessageContent> messages);

    void onError(int errorCode, String errorMessage);
}
