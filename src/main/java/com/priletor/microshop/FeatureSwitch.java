/*
 * Reports whether the feature is enabled, which is currently unconditionally true.
 */
package com.priletor.microshop;

/**
 * 功能开关
 */
public class FeatureSwitch {

    /**
     * 当前始终开启
     */
    public static boolean isEnabled() {
        return true;
    }
}
