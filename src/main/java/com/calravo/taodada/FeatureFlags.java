/*
 * A single feature switch that is hard-wired on: isEnabled always returns true.
 */
package com.calravo.taodada;

public class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
