package com.priletor.basebusiness.statistic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps statistics records until they are sent; records that fail to send are kept for the next
 * try.
 */
public class StatisticRecorder {

    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private JSONArray pending = new JSONArray();

    public synchronized void add(JSONObject record) {
        record.put("time", System.currentTimeMillis());
        pending.add(record);
    }

    public synchronized int size() {
        return pending.size();
    }

    /**
     * Sends what is pending to the url on a background thread.
     */
    public void send(final String url) {
        final JSONArray batch;
        synchronized (this) {
            if (pending.isEmpty()) {
                return;
            }
            batch = pending;
            pending = new JSONArray();
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!StatisticService.send(url, batch)) {
                    synchronized (StatisticRecorder.this) {
                        pending.addAll(0, batch);
                    }
                }
            }
        });
    }
}
