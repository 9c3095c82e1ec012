package com.calravo.imlib.core.message;

/**
 * The notice that a conversation with an agent ended; its text is shown as a system line.
 */
public class EndConversationMessage extends TextMessage {

    @Override
    public Type type() {
        return Type.CONVERSATION_END;
    }
}
