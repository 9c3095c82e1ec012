package com.priletor.basebusiness.statistic.umeng;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's start-up (not served by any registry). The app's own
 * page statistics go through StatisticAgent; this only remembers that it was started.
 */
public class UmengAnalytics {

    private static boolean started;

    public static void init(Context context, String appKey, String channel, boolean debug) {
        started = true;
    }
}
