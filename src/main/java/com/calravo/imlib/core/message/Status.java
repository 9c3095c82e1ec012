package com.calravo.imlib.core.message;

/**
 * A message's send or receive state, stored as its value.
 */
public enum Status {
    CREATE(0), INPROGRESS(1), SUCCESS(2), FAIL(3);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Status setValue(int value) {
        for (Status item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return CREATE;
    }
}
