package com.calravo.imlib.core.generator;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Packet ids for the messages the client makes itself: rising, starting from the time the process
 * started so that they don't repeat across restarts.
 */
public final class MsgIdGenerator {

    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis() * 1000);

    private MsgIdGenerator() {
    }

    public static long nextId() {
        return LAST.incrementAndGet();
    }
}
