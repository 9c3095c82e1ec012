package com.priletor.core.network.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Only create() makes instances and it always runs init, so getClient never returns null for them.
 */
public class OkHttpClientFactory {

  private OkHttpClient client;

  private OkHttpClientFactory(){}

  private void init() {

    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    // Fixed durations: 10 seconds, then 15 and 15 seconds.
    builder.connectTimeout(10L, TimeUnit.SECONDS)
      .readTimeout(15L, TimeUnit.SECONDS)
      .writeTimeout(15L, TimeUnit.SECONDS)
      .retryOnConnectionFailure(true);

    client = builder.build();


  }

  public OkHttpClient getClient() {
    return client;
  }

  public static OkHttpClientFactory create() {
    OkHttpClientFactory factory = new OkHttpClientFactory();
    factory.init();
    return factory;
  }
}
