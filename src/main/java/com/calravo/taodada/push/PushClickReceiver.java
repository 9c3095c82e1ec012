/*
 * Handles a tap on a push notification. It reads the click_info JSON that PushMessageParser put
 * into the broadcast, parses it into a PushInfo and opens the matching page through ARouter. Empty
 * target and back templates default to HOME. RouteMapper turns the target template into a route
 * path, and the queries travel as extras together with an is_from_push flag. If the JSON cannot be
 * parsed, the home route is opened instead.
 */
package com.calravo.taodada.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.push.domain.PushInfo;

public class PushClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String receiverInfo = intent.getStringExtra("click_info");
        // With no extra at all nothing is opened, unlike the parse failure below, which still
        // opens the home route.
        if (TextUtils.isEmpty(receiverInfo)) {
            Logger.info("MiPush.PushClickReceiver", "receiverInfo is null");
            return;
        }

        PushInfo pushInfo = JsonUtils.fromJson(receiverInfo, PushInfo.class);
        if (pushInfo == null) {
            Logger.info("MiPush.PushClickReceiver", "pushInfo is null,json parse error");
            ARouter.getInstance().build("/home/").navigation();
            return;
        }

        String targetTemplate = pushInfo.getTemplate();
        if (TextUtils.isEmpty(targetTemplate)) {
            targetTemplate = "HOME";
        }
        // Both queries are passed on unchanged, even when they are empty or null.
        String targetQuery = pushInfo.getQuery();

        String backTemplate = pushInfo.getBackTemplate();
        if (TextUtils.isEmpty(backTemplate)) {
            backTemplate = "HOME";
        }

        String backQuery = pushInfo.getBackQuery();

        String resultPath = RouteMapper.resolvePath(targetTemplate);
        Postcard postcard = ARouter.getInstance().build(resultPath)
                .withString("query", targetQuery)
                .withString("template", targetTemplate)
                .withString("back_template", backTemplate)
                .withString("back_query", backQuery)
                .withBoolean("is_from_push", true);

        postcard.navigation();
    }
}
