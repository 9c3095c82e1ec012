/*
 * Stand-in for the Xiaomi MiPush SDK's MiPushClient, under the obfuscated name `d` the app calls.
 * There is no push service: registering, alias and account binding reach no server and answer
 * nothing; topics are kept in this process so getAllTopic lists what was subscribed.
 * a = registerPush, b = setAlias, c = getAllTopic, d = setUserAccount, e = subscribe,
 * f = unSubscribe.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class d {
    private static final Set<String> topics = new LinkedHashSet<>();

    public static void a(Context context, String appId, String appKey) {
    }

    public static void b(Context context, String alias, String category) {
    }

    public static List<String> c(Context context) {
        synchronized (topics) {
            return new ArrayList<>(topics);
        }
    }

    public static void d(Context context, String account, String category) {
    }

    public static void e(Context context, String topic, String category) {
        synchronized (topics) {
            topics.add(topic);
        }
    }

    public static void f(Context context, String topic, String category) {
        synchronized (topics) {
            topics.remove(topic);
        }
    }
}
