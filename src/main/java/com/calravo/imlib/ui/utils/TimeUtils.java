package com.calravo.imlib.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the chat list: a message shows its time only when it is more than five minutes
 * away from the message before it.
 */
public class TimeUtils {

    private static final long INTERVAL = 5 * 60 * 1000L;

    public static boolean isWithinInterval(long time, long otherTime) {
        return Math.abs(time - otherTime) < INTERVAL;
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
