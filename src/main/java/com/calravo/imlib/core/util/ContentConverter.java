package com.calravo.imlib.core.util;

import com.calravo.imlib.core.message.JSONContent;

/**
 * A message's content in the form the database keeps as a conversation's latest message: its
 * text, as the conversation list shows it (and as received chats store it).
 */
public final class ContentConverter {

    private ContentConverter() {
    }

    public static String convert(JSONContent content) {
        return content.getContent() == null ? "" : content.getContent();
    }
}
