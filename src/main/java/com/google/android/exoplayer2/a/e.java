package com.google.android.exoplayer2.a;

import java.nio.ByteBuffer;

/**
 * A decoder input buffer: its data grows to the size asked for.
 */
public class e extends a {
    public ByteBuffer d;

    /** Makes room for at least {@code size} bytes. */
    public void e(int size) {
        if (d == null || d.capacity() < size) {
            d = ByteBuffer.allocate(size);
        }
    }

    @Override
    public void a() {
        super.a();
        if (d != null) {
            d.clear();
        }
    }
}
