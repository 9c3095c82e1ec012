package com.calravo.imlib.core.message;

/**
 * Whether the other side is typing.
 */
public enum TypingStatus {
    IDLE(0), TYPING(1);

    private final int value;

    TypingStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TypingStatus setValue(int value) {
        for (TypingStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return IDLE;
    }
}
