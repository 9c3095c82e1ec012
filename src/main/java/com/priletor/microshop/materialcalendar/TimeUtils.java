package com.priletor.microshop.materialcalendar;

import java.util.Calendar;

/**
 * Day arithmetic on epoch seconds in the device's time zone.
 */
public class TimeUtils {

    /** Seconds since that day's local midnight. */
    public static long secondsOfDay(long epochSeconds) {
        return epochSeconds - startOfDay(epochSeconds);
    }

    /** Epoch seconds of that day's local midnight. */
    public static long startOfDay(long epochSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000L;
    }
}
