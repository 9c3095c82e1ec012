/*
 * Reports an event as one info log line tagged EventTracker, formatted "event: message".
 */
package com.calravo.core.utils.event;

import com.calravo.core.utils.log.Logger;

/**
 * 事件上报：事件写入日志（经 Logger 的写入器进入日志文件，随日志上传）
 */
public class EventTracker {

    public static void report(String event, String message) {
        Logger.info("EventTracker", event + ": " + message);
    }
}
