/*
 * Runs a fixed pool of input and output buffers through a worker thread; the constructor fills
 * both arrays from g() and h() and starts the thread. Callers take a free input with e(), queue it
 * with a(I), and poll finished outputs with f(). The worker pairs the oldest queued input with a
 * free output, calls the abstract a(I, O, boolean) outside the lock, then queues or recycles the
 * output. Every queue, pool count and flag is guarded by b_3, on which the worker waits while
 * idle. c() flushes everything back to the pools; d() stops and joins the worker.
 */
package com.google.android.exoplayer2.a;

import java.util.LinkedList;

public abstract class g<I extends e, O extends f, E extends Exception> implements c {
    private I i;
    private E j;
    /**
     * Flush flag set by c(): outputs finished while it is set are recycled, and the next decode
     * receives it as reset.
     */
    private boolean k;
    private boolean l;
    /**
     * Outputs recycled since the last delivered one; for example, two recycled outputs followed by
     * one kept output give the kept output b = 2.
     */
    private int m;
    private final Object b_3 = new Object();
    private final LinkedList<I> c = new LinkedList<>();
    private final LinkedList<O> d_3 = new LinkedList<>();
    /**
     * e and f_3 are stacks of free buffers with tops g_3 and h_3; taking a buffer pops it, and
     * b(...) pushes it back.
     */
    private final I[] e;
    private int g_3;
    private final O[] f_3;
    private int h_3;
    private final Thread a;

    @Override
    public Object a() throws Exception {
        return e();
    }

    @Override
    public void a(Object buffer) throws Exception {
        a((I) buffer);
    }

    @Override
    public Object b() throws Exception {
        return f();
    }

    /**
     * g() and h() run here, before subclass field initializers, so they must not rely on subclass
     * fields.
     */
    protected g(I[] inputBuffers, O[] outputBuffers) {
        this.e = inputBuffers;
        this.g_3 = inputBuffers.length;
        for (int i = 0; i < this.g_3; i++) {
            this.e[i] = g();
        }
        this.f_3 = outputBuffers;
        this.h_3 = outputBuffers.length;
        for (int i = 0; i < this.h_3; i++) {
            this.f_3[i] = h();
        }
        this.a = new Thread() {
            @Override
            public void run() {
                g.this.k();
            }
        };
        this.a.start();
    }

    protected final void a(int size) {
        com.google.android.exoplayer2.util.a_2.b(this.g_3 == this.e.length);
        for (I inputBuffer : this.e) {
            inputBuffer.e(size);
        }
    }

    public final I e() throws E {
        synchronized (this.b_3) {
            i();
            com.google.android.exoplayer2.util.a_2.b(this.i == null);
            // Returns null when no input is free, for example when every input is queued;
            // otherwise pops the top of the pool.
            this.i = this.g_3 == 0 ? null : this.e[--this.g_3];
            return this.i;
        }
    }

    public final void a(I inputBuffer) throws E {
        synchronized (this.b_3) {
            i();
            com.google.android.exoplayer2.util.a_2.a(inputBuffer == this.i);
            this.c.addLast(inputBuffer);
            j();
            this.i = null;
        }
    }

    public final O f() throws E {
        synchronized (this.b_3) {
            i();
            if (this.d_3.isEmpty()) {
                return null;
            }
            return this.d_3.removeFirst();
        }
    }

    protected void a(O outputBuffer) {
        synchronized (this.b_3) {
            b(outputBuffer);
            j();
        }
    }

    @Override
    public final void c() {
        synchronized (this.b_3) {
            this.k = true;
            this.m = 0;
            if (this.i != null) {
                b(this.i);
                this.i = null;
            }
            while (!this.c.isEmpty()) {
                b(this.c.removeFirst());
            }
            while (!this.d_3.isEmpty()) {
                b(this.d_3.removeFirst());
            }
        }
    }

    @Override
    public void d() {
        synchronized (this.b_3) {
            // join happens outside the lock because the woken worker must reacquire b_3 to see l
            // and return.
            this.l = true;
            this.b_3.notify();
        }
        try {
            this.a.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Once a decode has returned an error, every later e(), a(I) and f() call rethrows it.
     */
    private void i() throws E {
        if (this.j != null) {
            throw this.j;
        }
    }

    private void j() {
        if (m()) {
            this.b_3.notify();
        }
    }

    // Runs on the decoding thread until l() reports that it should stop.
    private void k() {
        try {
            while (l()) {
            }
        } catch (InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // Takes one queued input buffer and decodes it into a free output buffer.
    private boolean l() throws InterruptedException {
        I inputBuffer;
        O outputBuffer;
        boolean reset;
        synchronized (this.b_3) {
            // Waits until an input is queued and an output is free, rechecking after each wakeup.
            while (!this.l && !m()) {
                this.b_3.wait();
            }
            if (this.l) {
                return false;
            }
            inputBuffer = this.c.removeFirst();
            outputBuffer = this.f_3[--this.h_3];
            reset = this.k;
            this.k = false;
        }
        if (inputBuffer.c()) {
            outputBuffer.b(4);
        } else {
            if (inputBuffer.A_()) {
                outputBuffer.b(Integer.MIN_VALUE);
            }
            // A non-null result is stored for i() to rethrow and ends the worker loop.
            this.j = a(inputBuffer, outputBuffer, reset);
            if (this.j != null) {
                synchronized (this.b_3) {
                    return false;
                }
            }
        }
        synchronized (this.b_3) {
            if (this.k) {
                b(outputBuffer);
            } else if (outputBuffer.A_()) {
                this.m++;
                b(outputBuffer);
            } else {
                outputBuffer.b = this.m;
                this.m = 0;
                this.d_3.addLast(outputBuffer);
            }
            b(inputBuffer);
            return true;
        }
    }

    private boolean m() {
        // For example, three queued inputs with h_3 at 0 keep the worker waiting until a(O)
        // returns an output.
        return !this.c.isEmpty() && this.h_3 > 0;
    }

    private void b(I inputBuffer) {
        inputBuffer.a();
        this.e[this.g_3++] = inputBuffer;
    }

    private void b(O outputBuffer) {
        outputBuffer.a();
        this.f_3[this.h_3++] = outputBuffer;
    }

    protected abstract E a(I inputBuffer, O outputBuffer, boolean reset);

    protected abstract I g();

    protected abstract O h();
}
