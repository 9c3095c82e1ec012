/*
 * Maps each conversation kind to a stored int and back.
 */
package com.calravo.imlib.core.conversation;

/**
 * The kind of a conversation, stored as its value.
 */
public enum ConversationType {
    PRIVATE(0), SYSTEM(1);

    private final int value;

    ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks up the constant by stored value despite its name; an unknown value falls back to
     * PRIVATE, so 1 gives SYSTEM but 7 gives PRIVATE.
     */
    public static ConversationType setValue(int value) {
        for (ConversationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PRIVATE;
    }
}
