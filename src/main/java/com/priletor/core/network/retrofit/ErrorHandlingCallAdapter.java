/*
 * Wraps another Retrofit CallAdapter so that errors from RxJava Observable, Flowable, Maybe and
 * Single results reach an ErrorCallback before they reach subscribers. adapt lets the delegate
 * build the reactive type, then attaches onErrorResumeNext, which calls handleError with the
 * throwable and the Call and then emits the same error again. Any other result type is returned
 * without error reporting. responseType is taken from the delegate unchanged.
 */
package com.priletor.core.network.retrofit;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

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
    // The delegate decides the returned type; only the four checks below add reporting, so a
    // Completable, for example, comes back as the delegate built it.
    Object result = delegate.adapt(call);

    if (result instanceof Observable) {
      return ((Observable) result).onErrorResumeNext(new Function<Throwable, ObservableSource>() {
        @Override
        public ObservableSource apply(Throwable throwable) throws Exception {
          // The callback runs first, then the same throwable is re-emitted through
          // Observable.error, so subscribers still get the original error.
          handleError(throwable, call);
          return Observable.error(throwable);
        }
      });
    }

    if (result instanceof Flowable) {
      return ((Flowable) result).onErrorResumeNext(new Function<Throwable, Flowable>() {
        @Override
        public Flowable apply(Throwable throwable) throws Exception {
          handleError(throwable, call);
          return Flowable.error(throwable);
        }
      });
    }

    if (result instanceof Maybe) {
      return ((Maybe) result).onErrorResumeNext(new Function<Throwable, MaybeSource>() {
        @Override
        public MaybeSource apply(Throwable throwable) throws Exception {
          handleError(throwable, call);
          return Maybe.error(throwable);
        }
      });
    }

    if (result instanceof Single) {
      return ((Single) result).onErrorResumeNext(new Function<Throwable, SingleSource>() {
        @Override
        public SingleSource apply(Throwable throwable) throws Exception {
          handleError(throwable, call);
          return Single.error(throwable);
        }
      });
    }

    return result;
  }

  /**
   * A null callback skips reporting, while the error still reaches subscribers through the
   * re-emitted error.
   */
  private void handleError(Throwable throwable, Call<R> call) {
    if (errorCallback != null) {
      errorCallback.onError(throwable, retrofit, call);
    }
  }

  public static class NoOpErrorCallback implements ErrorCallback {

    @Override
    public void onError(Throwable throwable, Retrofit retrofit, Call call) {

    }
  }

  public interface ErrorCallback {

    /**
     * Receives the Retrofit instance and the failing Call along with the throwable, so one
     * callback can serve every base URL.
     */
    void onError(Throwable throwable, Retrofit retrofit, Call call);
  }
}
