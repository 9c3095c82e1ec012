package com.priletor.basebusiness.statistic;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.util.ChannelUtil;

import java.util.Arrays;

/**
 * Records the business click events (a page or module, an action and optional extras such as the
 * ad id, product id and track id) and sends them in batches to StatisticConfig.logUri.
 */
public class StatisticManager {

    /**
     * Events are sent once this many are waiting, and on flush().
     */
    static final int BATCH_SIZE = 20;

    private static final StatisticManager instance = new StatisticManager();

    private final StatisticRecorder recorder = new StatisticRecorder();
    private String channel = "";

    public static StatisticManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        channel = ChannelUtil.getChannel();
    }

    public void onEvent(String page, String action, String... extras) {
        JSONObject record = new JSONObject();
        record.put("page", page);
        record.put("action", action);
        record.put("extras", Arrays.asList(extras));
        record.put("channel", channel);
        recorder.add(record);
        if (recorder.size() >= BATCH_SIZE) {
            flush();
        }
    }

    public void flush() {
        recorder.send(StatisticConfig.logUri);
    }
}
