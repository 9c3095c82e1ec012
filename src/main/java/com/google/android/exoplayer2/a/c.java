package com.google.android.exoplayer2.a;

/**
 * A decoder: hands out input buffers to fill, takes them back queued, and returns decoded output.
 */
public interface c {
    /** Dequeues an input buffer to fill, or null if none is free. */
    Object a() throws Exception;

    /** Queues a filled input buffer. */
    void a(Object inputBuffer) throws Exception;

    /** Dequeues a decoded output buffer, or null if none is ready. */
    Object b() throws Exception;

    /** Flushes the decoder. */
    void c();

    /** Releases the decoder. */
    void d();
}
