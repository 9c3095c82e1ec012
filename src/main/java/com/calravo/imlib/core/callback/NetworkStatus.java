package com.calravo.imlib.core.callback;

/**
 * The network's state as the IM sees it; the value goes over AIDL.
 */
public enum NetworkStatus {
    CONNECTING(0), CONNECTED(1), DISCONNECTED(2), NETWORK_UNAVAILABLE(3);

    private final int value;

    NetworkStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NetworkStatus setValue(int value) {
        for (NetworkStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return DISCONNECTED;
    }
}
