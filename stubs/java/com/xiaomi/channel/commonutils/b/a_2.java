/*
 * Stand-in for the Xiaomi MiPush SDK's LoggerInterface, under the obfuscated name the app
 * implements (com.xiaomi.channel.commonutils.b.a_2): a = log(message, throwable), log(message).
 */
package com.xiaomi.channel.commonutils.b;

public interface a_2 {

    void a(String message, Throwable throwable);

    void a(String message);
}
