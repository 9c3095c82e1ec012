package com.google.android.exoplayer2.a;

/**
 * Base of the decoder buffers: a set of flags (4 = end of stream, Integer.MIN_VALUE = decode only).
 */
public abstract class a {
    private int flags;

    /** Clears the buffer's flags. */
    public void a() {
        flags = 0;
    }

    /** Adds a flag. */
    public final void b(int flag) {
        flags |= flag;
    }

    /** Whether the end-of-stream flag is set. */
    public final boolean c() {
        return (flags & 4) == 4;
    }

    /** Whether the decode-only flag is set. */
    public final boolean A_() {
        return (flags & Integer.MIN_VALUE) == Integer.MIN_VALUE;
    }
}
