/*
 * Maps the integer command type sent by the server to an enum constant, with UNKNOWN as the
 * fallback.
 */
package com.calravo.imlib.core.callback;

/**
 * The kinds of system command (sys_command_type on the wire).
 */
public enum SysCommandType {
    UNKNOWN(0), SESSION_END(1), TICK_OFFLINE_BY_OTHER_DEVICE(2), SYSTEM_TIP(3), MAN_ROUTE(4);

    private final int value;

    SysCommandType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Checks the constants in declaration order and returns the first whose value matches. An
     * unlisted value such as 7 falls through to UNKNOWN.
     */
    public static SysCommandType setValue(int value) {
        for (SysCommandType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
