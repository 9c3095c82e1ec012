package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (crash reporting service, not served by any registry): keeps the kits it is
 * started with; {@link #isInitialized()} tells whether it was started.
 */
public class Fabric {
    private static volatile Fabric instance;
    final Object[] kits;
    final boolean debuggable;

    private Fabric(Object[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        if (instance == null) {
            instance = fabric;
        }
        return instance;
    }

    /** Whether {@link #with(Fabric)} has run. */
    public static boolean isInitialized() {
        return instance != null;
    }

    public static class Builder {
        private Object[] kits = new Object[0];
        private boolean debuggable;

        public Builder(Context context) {
        }

        public Builder kits(Object... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
