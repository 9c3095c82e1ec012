/*
 * Holds the settings for the Retrofit layer, built through RetrofitConfigBuilder and turned back
 * into one with toBuilder. build can first replace the builder's client with one derived by
 * ClientBuilder, then copies every builder field into the config. getFactory lazily creates one
 * RetrofitFactory per config, which uses the client and error callback held here. The builder
 * fields are package-private and ClientBuilder reads them directly.
 */
package com.priletor.core.network.retrofit;

import android.content.Context;

import javax.net.ssl.HostnameVerifier;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

public class RetrofitConfig {

  final Context context;
  final boolean stethoEnabled;
  final OkHttpClient client;
  final HttpLoggingInterceptor.Logger logger;
  final java.io.InputStream[] certificates;
  final java.io.InputStream keyStream;
  final String password;
  final String[] ignoredPaths;
  final String[] allowedPaths;
  final boolean addUserAgent;
  final boolean addAsiHeader;
  final ErrorHandlingCallAdapter.ErrorCallback errorCallback;
  final HttpLoggingInterceptor.Level logLevel;
  final KeyValueListener pairListener;
  final HostnameVerifier hostnameVerifier;
  /**
   * Only a build-time switch; after build, client already holds whichever client was chosen.
   */
  final boolean useDefaultClient;

  /**
   * Created on the first getFactory call and reused afterwards, so its cache of Retrofit instances
   * lives as long as this config.
   */
  private RetrofitFactory factory;

  private RetrofitConfig(RetrofitConfigBuilder builder) {
    this.stethoEnabled = builder.stethoEnabled;
    this.context = builder.context;
    this.errorCallback = builder.errorCallback;
    this.client = builder.client;
    this.logger = builder.logger;
    this.certificates = builder.certificates;
    this.keyStream = builder.keyStream;
    this.password = builder.password;
    this.ignoredPaths = builder.ignoredPaths;
    this.allowedPaths = builder.allowedPaths;
    this.useDefaultClient = builder.useDefaultClient;
    this.logLevel = builder.logLevel;
    this.hostnameVerifier = builder.hostnameVerifier;
    this.addUserAgent = builder.addUserAgent;
    this.addAsiHeader = builder.addAsiHeader;
    this.pairListener = builder.pairListener;
  }

  public RetrofitFactory getFactory() {
    if (factory == null) {
      factory = new RetrofitFactory(this);
    }
    return factory;
  }

  public OkHttpClient getClient() {
    return this.client;
  }

  /**
   * Copies every field, including the client chosen at build; building again with useDefaultClient
   * still true runs ClientBuilder on that client, which adds its interceptors on top of the ones
   * it already has.
   */
  public RetrofitConfigBuilder toBuilder() {
    return new RetrofitConfigBuilder(this);
  }


  public static final class RetrofitConfigBuilder {

    boolean stethoEnabled = false;
    Context context;
    ErrorHandlingCallAdapter.ErrorCallback errorCallback =
        new ErrorHandlingCallAdapter.NoOpErrorCallback();
    java.io.InputStream[] certificates;
    java.io.InputStream keyStream;
    String password;
    String[] ignoredPaths;
    String[] allowedPaths;
    boolean addUserAgent;
    boolean addAsiHeader;
    HttpLoggingInterceptor.Logger logger = HttpLoggingInterceptor.Logger.DEFAULT;
    OkHttpClient client;
    boolean useDefaultClient = false;
    HttpLoggingInterceptor.Level logLevel;
    KeyValueListener pairListener;

    HostnameVerifier hostnameVerifier;


    /**
     * Starts from the OkHttpClientFactory base client with both headers enabled and BASIC logging;
     * certificates, key stream, password, paths, listener and hostname verifier stay null in a new
     * builder.
     */
    public RetrofitConfigBuilder() {
      client = OkHttpClientFactory.create().getClient();
      addUserAgent = true;
      addAsiHeader = true;
      logLevel = HttpLoggingInterceptor.Level.BASIC;
    }

    RetrofitConfigBuilder(RetrofitConfig config) {
      stethoEnabled = config.stethoEnabled;
      context = config.context;
      errorCallback = config.errorCallback;
      client = config.client;
      logger = config.logger;
      certificates = config.certificates;
      keyStream = config.keyStream;
      password = config.password;
      ignoredPaths = config.ignoredPaths;
      allowedPaths = config.allowedPaths;
      useDefaultClient = config.useDefaultClient;
      logLevel = config.logLevel;
      addUserAgent = config.addUserAgent;
      addAsiHeader = config.addAsiHeader;
      pairListener = config.pairListener;
      hostnameVerifier = config.hostnameVerifier;
    }


    public RetrofitConfigBuilder setContext(Context context) {
      this.context = context;
      return this;
    }


    public RetrofitConfigBuilder setClient(OkHttpClient client) {
      this.client = client;
      return this;
    }

    public RetrofitConfigBuilder setErrorCallback(
        ErrorHandlingCallAdapter.ErrorCallback errorCallback) {
      this.errorCallback = errorCallback;
      return this;
    }

    public RetrofitConfigBuilder setLogger(HttpLoggingInterceptor.Logger logger) {
      this.logger = logger;
      return this;
    }

    public RetrofitConfigBuilder setUseDefaultClient(boolean useDefaultClient) {
      this.useDefaultClient = useDefaultClient;
      return this;
    }

    public RetrofitConfigBuilder setStethoEnabled(boolean stethoEnabled) {
      this.stethoEnabled = stethoEnabled;
      return this;
    }

    public RetrofitConfigBuilder setLogLevel(HttpLoggingInterceptor.Level logLevel) {
      this.logLevel = logLevel;
      return this;
    }

    public RetrofitConfigBuilder setPairListener(
        KeyValueListener pairListener) {
      this.pairListener = pairListener;
      return this;
    }

    public RetrofitConfig build() {

      // With useDefaultClient the client field is overwritten before copying, so the config and
      // every Retrofit built from it use the derived client; otherwise the client is used exactly
      // as given.
      if (useDefaultClient) {

        client = new ClientBuilder(this).getClient();
      }
      return new RetrofitConfig(this);
    }
  }
}
