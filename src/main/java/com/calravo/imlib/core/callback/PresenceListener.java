package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.TypingStatus;

/**
 * Whether the other side is typing.
 */
public interface PresenceListener {

    void onTypingStatusChanged(TypingStatus status);
}
