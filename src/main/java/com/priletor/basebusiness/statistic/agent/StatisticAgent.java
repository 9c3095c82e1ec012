/*
 * Collects usage records in memory and hands them to one StatisticRecorder. Page durations come
 * from paired onPageStart/onPageEnd calls and session durations from onResume/onPause. Events
 * become zero-duration records, and upload() asks the recorder to send everything to
 * StatisticService.reportUrl. All state is static, so every page and activity shares one set of
 * timers.
 */
package com.priletor.basebusiness.statistic.agent;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.statistic.StatisticRecorder;
import com.priletor.basebusiness.statistic.StatisticService;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: how long each page was shown, the app's sessions and named events; upload()
 * sends them to StatisticService.reportUrl.
 */
public class StatisticAgent {

    private static final StatisticRecorder recorder = new StatisticRecorder();
    /**
     * Start times keyed by page name. A second onPageStart for the same name overwrites the first,
     * so the duration counts from the latest start.
     */
    private static final Map<String, Long> pageStarts = new HashMap<>();
    /**
     * Zero means no session is open. onPause records only while this is positive and then resets
     * it.
     */
    private static long sessionStart;

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * A page that was not started records nothing.
     */
    public static synchronized void onPageEnd(String page) {
        // remove rather than get, so a second onPageEnd for the same page finds nothing and
        // records nothing.
        Long start = pageStarts.remove(page);
        if (start != null) {
            record("page", page, SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized void onResume(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause(Context context) {
        if (sessionStart > 0) {
            record("session", context.getClass().getSimpleName(), SystemClock.elapsedRealtime() - sessionStart);
            sessionStart = 0;
        }
    }

    public static void onEvent(Context context, String eventId) {
        record("event", eventId, 0);
    }

    public static void upload(Context context) {
        recorder.send(StatisticService.reportUrl);
    }

    /**
     * Every record has the same three keys. For example, onEvent(ctx, "share") adds {type:
     * "event", name: "share", duration: 0}.
     */
    private static void record(String type, String name, long duration) {
        JSONObject record = new JSONObject();
        record.put("type", type);
        record.put("name", name);
        record.put("duration", duration);
        recorder.add(record);
    }
}
