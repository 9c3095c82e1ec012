/*
 * Derives a configured OkHttpClient from the client held in a RetrofitConfigBuilder. It adds SSL
 * parameters from SslHelper, an optional hostname verifier, header, redirect and logging
 * interceptors and, when enabled, Stetho. The source client is copied through newBuilder, so its
 * own settings and interceptors come first and the source itself is not modified.
 */
package com.priletor.core.network.retrofit;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

public class ClientBuilder {

  private OkHttpClient client;

  public ClientBuilder(
      RetrofitConfig.RetrofitConfigBuilder retrofitBuilder) {



    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(retrofitBuilder.logger);
    loggingInterceptor.setLevel(retrofitBuilder.logLevel);


    // Certificates, key stream and password are taken directly from the builder; the socket
    // factory and trust manager they yield replace the source client's SSL setup.
    SslHelper.SslParams sslSocketFactory =
        SslHelper.createSslParams(retrofitBuilder.certificates, retrofitBuilder.keyStream,
            retrofitBuilder.password);

    OkHttpClient.Builder builder = retrofitBuilder.client.newBuilder();

    builder.sslSocketFactory(sslSocketFactory.socketFactory, sslSocketFactory.trustManager);

    // Without an explicit verifier the client's default hostname verification stays in place.
    if (retrofitBuilder.hostnameVerifier != null) {
      builder.hostnameVerifier(retrofitBuilder.hostnameVerifier);
    }

    HeaderInterceptor headerInterceptor =
        new HeaderInterceptor(retrofitBuilder.addUserAgent, retrofitBuilder.addAsiHeader);
    // Registered as application interceptors in this order: header, redirect, logging; Stetho is a
    // network interceptor, and only when enabled.
    builder.addInterceptor(headerInterceptor);

    RedirectIgnoredInterceptor redirectIgnoredInterceptor =
        new RedirectIgnoredInterceptor(retrofitBuilder.context, retrofitBuilder.ignoredPaths,
            retrofitBuilder.allowedPaths, retrofitBuilder.logger, retrofitBuilder.pairListener);
    builder.addInterceptor(redirectIgnoredInterceptor);

    builder.addInterceptor(loggingInterceptor);

    if (retrofitBuilder.stethoEnabled) {
      builder.addNetworkInterceptor(new StethoInterceptor());
    }

    // Built once in the constructor, so getClient returns the same instance each time.
    client = builder.build();
  }

  public OkHttpClient getClient() {
    return client;
  }
}
