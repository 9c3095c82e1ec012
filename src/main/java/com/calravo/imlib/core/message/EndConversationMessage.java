package com.calravo.imlib.core.message;

import android.os.Parcel;

/**
 * The notice that a conversation with an agent ended; its text is shown as a system line.
 */
public class EndConversationMessage extends TextMessage {

    public static final Creator<EndConversationMessage> CREATOR = new Creator<EndConversationMessage>() {
        @Override
        public EndConversationMessage createFromParcel(Parcel source) {
            return new EndConversationMessage(source);
        }

        @Override
        public EndConversationMessage[] newArray(int size) {
            return new EndConversationMessage[size];
        }
    };

    public EndConversationMessage() {
    }

    protected EndConversationMessage(Parcel parcel) {
        super(parcel);
    }

    @Override
    public Type type() {
        return Type.CONVERSATION_END;
    }
}
