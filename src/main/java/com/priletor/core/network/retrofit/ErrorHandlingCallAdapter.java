package com.priletor.core.network.retrofit;

import io.reactivex.d.h;
import io.reactivex.e_2;
import io.reactivex.i_2;
import io.reactivex.o;
import io.reactivex.s;
import io.reactivex.w;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Decorates another CallAdapter: same response type, and any error is reported to errorCallback
 * before it is passed on.
 */
public class ErrorHandlingCallAdapter<R> implements CallAdapter<R, Object> {

  private final Retrofit retrofit;
  private final CallAdapter delegate;
  private final ErrorCallback errorCallback;

  public ErrorHandlingCallAdapter(Retrofit retrofit, CallAdapter delegate,
      ErrorCallback errorCallback) {
    this.retrofit = retrofit;
    this.delegate = delegate;
    this.errorCallback = errorCallback;
  }

  @Override
  public Type responseType() {
    return delegate.responseType();
  }

  @Override
  public Object adapt(final Call<R> call) {
    // Four result types are wrapped below; any other result is returned as is, and its errors
    // never reach errorCallback.
    Object result = delegate.adapt(call);

    if (result instanceof o) {
      return ((o) result).onErrorResumeNext(new h<Throwable, s>() {
        @Override
        public s apply(Throwable throwable) throws Exception {
          // The callback runs first, then the same throwable is re-emitted through o.error, so
          // subscribers still get the original error.
          handleError(throwable, call);
          return o.error(throwable);
        }
      });
    }

    if (result instanceof e_2) {
      return ((e_2) result).c(new h<Throwable, s>() {
        @Override
        public s apply(Throwable throwable) throws Exception {
          handleError(throwable, call);
          return o.error(throwable);
        }
      });
    }

    if (result instanceof i_2) {
      return ((i_2) result).a(new h<Throwable, s>() {
        @Override
        public s apply(Throwable throwable) throws Exception {
          handleError(throwable, call);
          return o.error(throwable);
        }
      });
    }

    if (result instanceof w) {
      return ((w) result).b(new h<Throwable, s>() {
        @Override
        public s apply(Throwable throwable) throws Exception {
          handleError(throwable, call);
          return o.error(throwable);
        }
      });
    }

    return result;
  }

  /**
   * A null callback skips reporting; the error still propagates.
   */
  private void handleError(Throwable throwable, Call<R> call) {
    if (errorCallback != null) {
      errorCallback.onError(throwable, retrofit, call);
    }
  }

  /**
   * Default in RetrofitConfigBuilder; ignores every error.
   */
  public static class NoOpErrorCallback implements ErrorCallback {

    @Override
    public void onError(Throwable throwable, Retrofit retrofit, Call call) {

    }
  }

  /**
   * Receives the throwable, the Retrofit instance and the Call that failed.
   */
  public interface ErrorCallback {

    void onError(Throwable throwable, Retrofit retrofit, Call call);
  }
}
