/*
 * Stand-in for the Xiaomi MiPush SDK's MiPushClient.
 * There is no push service: registering, alias and account binding reach no server and answer
 * nothing; topics are kept in this process so getAllTopic lists what was subscribed.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static final Set<String> topics = new LinkedHashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static List<String> getAllTopic(Context context) {
        synchronized (topics) {
            return new ArrayList<>(topics);
        }
    }

    public static void setUserAccount(Context context, String account, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
        synchronized (topics) {
            topics.add(topic);
        }
    }

    public static void unsubscribe(Context context, String topic, String category) {
        synchronized (topics) {
            topics.remove(topic);
        }
    }
}
