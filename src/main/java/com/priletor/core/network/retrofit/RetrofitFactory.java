/*
 * Builds and caches one Retrofit instance per base URL and creates service interfaces from it.
 * Each instance gets the RxJava adapter wrapped for error reporting, scalar and JSON converters,
 * and the config's client.
 */
package com.priletor.core.network.retrofit;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.priletor.core.network.retrofit.convert.json.JsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

  private Map<String, Retrofit> retrofits = new HashMap<>();
  private RetrofitConfig config;

  public RetrofitFactory(RetrofitConfig config) {
    this.config = config;
  }

  private Retrofit getRetrofit(String baseUrl) {

    // Both null and empty strings are rejected with a NullPointerException before the cache is
    // consulted.
    if (TextUtils.isEmpty(baseUrl)) {
      throw new NullPointerException("base url can't be null.");
    }
    Retrofit retrofit = retrofits.get(baseUrl);
    if (retrofit == null) {

      Retrofit.Builder builder = new Retrofit.Builder();
      // Scalars is registered before JSON, and Retrofit uses the first converter that accepts a
      // type, so String and primitive bodies never reach the JSON converter.
      retrofit = builder.baseUrl(baseUrl)
          .addCallAdapterFactory(RxCallAdapterFactory.create(config.errorCallback))
          .addConverterFactory(ScalarsConverterFactory.create())
          .addConverterFactory(JsonConverterFactory.create())
          .client(config.client)
          .build();
      // The cache key is the exact URL text, so two spellings of the same address, such as with
      // and without a trailing slash, get separate instances.
      retrofits.put(baseUrl, retrofit);
    }

    return retrofit;
  }

  public <T> T create(String baseUrl, Class<T> tClass) {

    return getRetrofit(baseUrl).create(tClass);
  }
}
