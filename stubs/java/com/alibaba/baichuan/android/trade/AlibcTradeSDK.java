package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's start-up (not served by any registry). Its
 * security image and app key are not here, so start-up fails, as the real SDK does without them;
 * the taoke parameters the app sets are kept.
 */
public class AlibcTradeSDK {

    private static AlibcTaokeParams taokeParams;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onFailure(-1, "trade SDK not available on this host");
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }
}
