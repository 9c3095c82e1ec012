package com.priletor.browser.x5.view;

import android.content.Context;

/**
 * Stand-in for the start-up of Tencent's X5 browser core (a web engine no registry serves). There
 * is no X5 core on this host; pages are shown in the system WebView, so it only notes the start.
 */
public class X5Initializer {

    private static boolean started;

    public static void init(Context context, boolean debug) {
        started = true;
    }
}
