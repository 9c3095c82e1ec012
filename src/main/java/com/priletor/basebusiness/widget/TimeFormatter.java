/*
 * Formats a millisecond duration by filling tokens in a pattern: dd or 1d for days, HH for hours,
 * mm for minutes, ss for seconds and SS for tenths of a second. The duration is split into units
 * first. When the token for a larger unit is missing, its amount folds into the next smaller unit
 * so that no time is lost.
 */
package com.priletor.basebusiness.widget;

import android.widget.TextView;

public class TimeFormatter implements CountDownTextView.Formatter {

    private String pattern;

    public TimeFormatter(String pattern) {
        this.pattern = pattern;
    }

    public TimeFormatter() {
        // This pattern has no day token, so days fold into hours.
        this("HH:mm:ss");
    }

    @Override
    public CharSequence format(TextView view, long time) {
        String timePattern = pattern;

        long rawTime = time;

        long milliSeconds = rawTime % 1000;
        rawTime = rawTime / 1000;
        long seconds = rawTime % 60;
        rawTime = rawTime / 60;
        long minutes = rawTime % 60;
        rawTime = rawTime / 60;
        long hours = rawTime % 24;
        // For example, 90061500 ms splits into 500 ms, 1 s, 1 min, 1 h and 1 day; with HH:mm:ss
        // the day folds into 25 hours, giving 25:01:01.
        long days = rawTime / 24;

        if (timePattern.contains("dd")) {
            if (days == 0) {
                int index = timePattern.indexOf("dd");
                // With zero days the token and the separator after it both disappear, so
                // dd:HH:mm:ss prints only from the hours onward.
                String textFormat = timePattern.substring(index, index + 3); //pattern is like "dd:",so +3
                timePattern = timePattern.replace(textFormat, "");
            } else {
                timePattern = timePattern.replace("dd", formatNumber(days));
            }
        } else if (timePattern.contains("1d")) {
            if (days == 0) {
                // 1d prints days unpadded, so 3 days shows as 3 where dd would give 03.
                timePattern = timePattern.replace("1d", "0");
            } else {
                timePattern = timePattern.replace("1d", days + "");
            }
        } else {
            hours = hours + days * 24;
        }
        //hours
        if (timePattern.contains("HH")) {
            timePattern = timePattern.replace("HH", formatNumber(hours));
        } else {
            minutes = minutes + hours * 60;
        }
        //minutes
        if (timePattern.contains("mm")) {
            timePattern = timePattern.replace("mm", formatNumber(minutes));
        } else {
            seconds = seconds + minutes * 60;
        }
        //seconds
        if (timePattern.contains("ss")) {
            timePattern = timePattern.replace("ss", formatNumber(seconds));
        }

        if (timePattern.contains("SS")) {
            // Only the hundreds digit of the milliseconds is shown: 500 ms renders as 5, and 99 ms
            // as 0.
            timePattern = timePattern.replace("SS", String.valueOf(milliSeconds / 100));
        }
        return timePattern;
    }

    private String formatNumber(long number) {
        // Pads only single digits: 7 becomes 07, while 10 and 125 stay as they are.
        return number > 9 ? number + "" : "0" + number;
    }
}
