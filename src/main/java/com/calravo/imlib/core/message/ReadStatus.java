/*
 * Pairs the unread and read states with their integer values.
 */
package com.calravo.imlib.core.message;

/**
 * Whether a message was read, stored as its value.
 */
public enum ReadStatus {
    UNREAD(0), READ(1);

    private final int value;

    ReadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order; any number other than 0 or 1 comes back as UNREAD.
     */
    public static ReadStatus setValue(int value) {
        for (ReadStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNREAD;
    }
}
