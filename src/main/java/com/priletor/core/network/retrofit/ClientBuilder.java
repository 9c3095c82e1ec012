package com.priletor.core.network.retrofit;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.x;

/**
 * Builds a derived client from the builder's current client, adding SSL params, headers, redirect
 * filtering, logging and optional Stetho.
 */
public class ClientBuilder {

  private x client;

  public ClientBuilder(
      RetrofitConfig.RetrofitConfigBuilder retrofitBuilder) {



    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(retrofitBuilder.logger);
    loggingInterceptor.a(retrofitBuilder.logLevel);


    SslHelper.SslParams sslSocketFactory =
        SslHelper.createSslParams(retrofitBuilder.certificates, retrofitBuilder.keyStream,
            retrofitBuilder.password);

    x.a_2 builder = retrofitBuilder.client.z();

    builder.a(sslSocketFactory.socketFactory, sslSocketFactory.trustManager);

    // Without an explicit verifier the client's default hostname verification stays in place.
    if (retrofitBuilder.hostnameVerifier != null) {
      builder.a(retrofitBuilder.hostnameVerifier);
    }

    HeaderInterceptor headerInterceptor =
        new HeaderInterceptor(retrofitBuilder.addUserAgent, retrofitBuilder.addAsiHeader);
    // Registered through a in this order: header, redirect, logging; Stetho goes through b, and
    // only when enabled.
    builder.a(headerInterceptor);

    RedirectIgnoredInterceptor redirectIgnoredInterceptor =
        new RedirectIgnoredInterceptor(retrofitBuilder.context, retrofitBuilder.ignoredPaths,
            retrofitBuilder.allowedPaths, retrofitBuilder.logger, retrofitBuilder.pairListener);
    builder.a(redirectIgnoredInterceptor);

    builder.a(loggingInterceptor);

    if (retrofitBuilder.stethoEnabled) {
      builder.b(new StethoInterceptor());
    }

    client = builder.a();
  }

  public x getClient() {
    return client;
  }
}
