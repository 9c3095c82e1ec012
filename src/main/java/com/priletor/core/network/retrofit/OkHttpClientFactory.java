/*
 * Creates the base OkHttpClient with fixed connect, read and write timeouts and retry on
 * connection failure. Optionally it redirects every request to a host read from a system property.
 * The constructor is private, so create is the only way in, and it runs init before returning.
 */
package com.priletor.core.network.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

  private OkHttpClient client;

  private OkHttpClientFactory(){}

  private void init() {

    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    builder.connectTimeout(10L, TimeUnit.SECONDS)
      .readTimeout(15L, TimeUnit.SECONDS)
      .writeTimeout(15L, TimeUnit.SECONDS)
      .retryOnConnectionFailure(true);

    // Setting app.backend.url (e.g. http://127.0.0.1:PORT/) sends every request to that server;
    // every client of the app is derived from this one.
    final HttpUrl backend = HttpUrl.parse(System.getProperty("app.backend.url", ""));
    // HttpUrl.parse returns null for the empty default or an unparsable value, so no rewrite is
    // added then; otherwise only scheme, host and port change, and path and query stay as
    // requested.
    if (backend != null) {
      builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url()
          .newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build()).build()));
    }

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
