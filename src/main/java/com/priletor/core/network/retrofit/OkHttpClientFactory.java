package com.priletor.core.network.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

/**
 * Only create() makes instances and it always runs init, so getClient never returns null for them.
 */
public class OkHttpClientFactory {

  private x client;

  private OkHttpClientFactory(){}

  private void init() {

    x.a_2 builder = new x.a_2();

    // Fixed durations: 10 seconds, then 15 and 15 seconds.
    builder.a(10L, TimeUnit.SECONDS)
      .b(15L, TimeUnit.SECONDS)
      .c(15L, TimeUnit.SECONDS)
      .a(true);

    client = builder.a();


  }

  public x getClient() {
    return client;
  }

  public static OkHttpClientFactory create() {
    OkHttpClientFactory factory = new OkHttpClientFactory();
    factory.init();
    return factory;
  }
}
