package com.google.android.exoplayer2.a;

/**
 * A decoder output buffer; {@code b} counts the decode-only outputs skipped before it.
 */
public abstract class f extends a {
    public int b;
}
