/*
 * Throws when a condition is false: a throws IllegalArgumentException for a bad argument, and b
 * throws IllegalStateException for bad state. Neither carries a message.
 */
package com.google.android.exoplayer2.util;

/**
 * Argument and state assertions.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
