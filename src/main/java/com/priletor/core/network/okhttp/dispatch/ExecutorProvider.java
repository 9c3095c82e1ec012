/*
 * One shared instance whose Executor posts every Runnable to a Handler on the main looper.
 * Commands therefore run later on the main thread in posting order, even when execute is itself
 * called from the main thread.
 */
package com.priletor.core.network.okhttp.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Where CallbackDispatcher delivers results: the main thread.
 */
public class ExecutorProvider {

    private static final ExecutorProvider instance = new ExecutorProvider();

    private final Executor executor = new Executor() {
        // Bound to the main looper explicitly, so it works whatever thread creates the provider.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static ExecutorProvider get() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
