package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.MessageContent;

/**
 * Each chat message that arrives while the IM is logged in.
 */
public interface LoginStatusListener {

    void onReceived(MessageContent message);
}
