/*
 * Stand-in for the Xiaomi MiPush SDK's LoggerInterface, which the app implements.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void log(String message, Throwable throwable);

    void log(String message);
}
