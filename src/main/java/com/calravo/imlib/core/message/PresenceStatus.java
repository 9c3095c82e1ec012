/*
 * Maps the presence states to the integer values used in storage and on the wire, and back.
 */
package com.calravo.imlib.core.message;

/**
 * Whether the other side is online.
 */
public enum PresenceStatus {
    OFFLINE(0), ONLINE(1);

    private final int value;

    PresenceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown numbers fall back to OFFLINE, so setValue(7) returns OFFLINE.
     */
    public static PresenceStatus setValue(int value) {
        for (PresenceStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return OFFLINE;
    }
}
