/*
 * Stand-in for the Xiaomi MiPush SDK's Logger: setLogger keeps the logger; with no push service
 * there is nothing for it to log.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
