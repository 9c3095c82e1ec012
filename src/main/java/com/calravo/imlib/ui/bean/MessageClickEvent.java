package com.calravo.imlib.ui.bean;

import com.calravo.imlib.core.message.MessageContent;

/**
 * Posted on EventBus when a sent message's failed status is tapped, so the chat screen sends it
 * again.
 */
public class MessageClickEvent {

    private final MessageContent message;

    public MessageClickEvent(MessageContent message) {
        this.message = message;
    }

    public MessageContent getMessage() {
        return message;
    }
}
