package com.priletor.basebusiness.statistic;

import com.alibaba.fastjson.JSONArray;
import com.priletor.core.network.retrofit.OkHttpClientFactory;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends batches of statistics records. reportUrl (set by HttpConfig) takes the page statistics.
 */
public class StatisticService {

    public static String reportUrl;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts the records as a JSON array; true when the server took them (HTTP 2xx).
     */
    static boolean send(String url, JSONArray records) {
        if (url == null || url.isEmpty() || records.isEmpty()) {
            return false;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, records.toJSONString())).build();
        try (Response response = newClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }

    /** Built for each batch from the app's client factory, so the app.backend.url setting applies. */
    private static OkHttpClient newClient() {
        return OkHttpClientFactory.create().getClient();
    }
}
