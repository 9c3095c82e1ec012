package com.calravo.imlib.core.message;

/**
 * Whether a message was sent or received; stored as true for sent.
 */
public enum Direction {
    SEND(true), RECEIVE(false);

    private final boolean value;

    Direction(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public static Direction setValue(Boolean value) {
        return Boolean.TRUE.equals(value) ? SEND : RECEIVE;
    }
}
