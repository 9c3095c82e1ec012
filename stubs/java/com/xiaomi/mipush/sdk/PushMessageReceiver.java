/*
 * Stand-in for the Xiaomi MiPush SDK's PushMessageReceiver (the SDK is not served). There is no
 * push service here, so nothing delivers messages; the callbacks keep the SDK's obfuscated names
 * that the app overrides: a/b/c(Context, MiPushMessage) = pass-through, clicked, arrived;
 * a/b(Context, MiPushCommandMessage) = register result, command result.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context, MiPushMessage message) {
    }

    public void b(Context context, MiPushMessage message) {
    }

    public void c(Context context, MiPushMessage message) {
    }

    public void a(Context context, MiPushCommandMessage message) {
    }

    public void b(Context context, MiPushCommandMessage message) {
    }
}
