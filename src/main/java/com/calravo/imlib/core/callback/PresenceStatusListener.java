package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.PresenceStatus;

/**
 * Whether the other side is online.
 */
public interface PresenceStatusListener {

    void onPresenceStatus(PresenceStatus status);
}
