package com.calravo.taodada.splash.contract;

/**
 * Told when the splash ad request has finished.
 */
public interface AdLoadListener {

    void onAdLoaded(boolean result, long now);
}
