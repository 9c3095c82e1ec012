package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.MessageContent;

/**
 * The progress and result of sending one message.
 */
public interface SendCallback {

    void onSuccess(MessageContent message);

    void onProgress(int progress);

    void onError(int errorCode, String errorMessage);
}
