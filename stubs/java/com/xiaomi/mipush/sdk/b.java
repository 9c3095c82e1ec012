/*
 * Stand-in for the Xiaomi MiPush SDK's Logger, under the obfuscated name `b` the app calls:
 * a = setLogger. The logger is kept; with no push service there is nothing for it to log.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.b.a_2;

public class b {

    private static a_2 logger;

    public static void a(Context context, a_2 newLogger) {
        logger = newLogger;
    }
}
