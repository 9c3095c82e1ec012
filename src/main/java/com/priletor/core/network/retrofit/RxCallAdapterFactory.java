/*
 * Retrofit call adapter factory that asks RxJava2CallAdapterFactory for an adapter and wraps the
 * result in ErrorHandlingCallAdapter, together with the error callback given to create.
 */
package com.priletor.core.network.retrofit;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxCallAdapterFactory extends CallAdapter.Factory {

  private RxJava2CallAdapterFactory rxAdapterFactory;
  private ErrorHandlingCallAdapter.ErrorCallback errorCallback;

  public void setRxAdapterFactory(RxJava2CallAdapterFactory rxAdapterFactory) {
    this.rxAdapterFactory = rxAdapterFactory;
  }

  public void setErrorCallback(
      ErrorHandlingCallAdapter.ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
  }

  private RxCallAdapterFactory() {
  }

  /**
   * The private constructor leaves both fields null, so create is what fills them before Retrofit
   * calls get.
   */
  public static RxCallAdapterFactory create(ErrorHandlingCallAdapter.ErrorCallback errorCallback) {
    RxCallAdapterFactory factory = new RxCallAdapterFactory();
    factory.setRxAdapterFactory(RxJava2CallAdapterFactory.create());
    factory.setErrorCallback(errorCallback);
    return factory;
  }

  @Nullable
  @Override
  public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
    // A new wrapper is created on each lookup, and every wrapper shares this factory's single
    // error callback.
    return new ErrorHandlingCallAdapter<>(retrofit,
        rxAdapterFactory.get(type, annotations, retrofit), errorCallback);
  }
}
