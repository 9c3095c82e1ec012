/*
 * Runs OkHttp calls asynchronously and hands each outcome to a ResponseParser on the executor from
 * ExecutorProvider. enqueue wraps the call in an OkHttp Callback that checks cancellation, asks
 * the parser whether the response is valid, and parses it. The result then goes through
 * notifySuccess or notifyFailure, which post onResponse or onError, followed by onAfter, to that
 * executor. A single lazily created instance holds one shared OkHttpClient, which setClient can
 * replace.
 */
package com.priletor.core.network.okhttp.dispatch;

import com.priletor.core.network.okhttp.builder.GetRequestBuilder;
import com.priletor.core.network.okhttp.builder.ParamsRequestBuilder;
import com.priletor.core.network.okhttp.builder.PostRequestBuilder;
import com.priletor.core.network.okhttp.callback.ResponseParser;
import com.priletor.core.network.okhttp.request.RequestWrapper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class CallbackDispatcher {

  private ExecutorProvider executorProvider;
  private OkHttpClient client;

  private static class SingletonHolder {
    public static final CallbackDispatcher instance = new CallbackDispatcher();
  }

  private CallbackDispatcher(){
    executorProvider = ExecutorProvider.get();
  }

  public static CallbackDispatcher getInstance() {
    return SingletonHolder.instance;
  }

  public Executor getExecutor(){
    return executorProvider.getExecutor();
  }

  /**
   * Built on the first call unless setClient supplied a client before; a later setClient changes
   * what subsequent calls return.
   */
  public OkHttpClient getClient() {
    if (client == null) {
      client = new OkHttpClient.Builder().build();
    }

    return client;
  }

  public void setClient(OkHttpClient client) {
    this.client = client;
  }

  public static GetRequestBuilder getBuilder() {
    return new GetRequestBuilder();
  }

  public static PostRequestBuilder getPostBuilder() {
    return new PostRequestBuilder();
  }
  public static ParamsRequestBuilder getParamsBuilder() {
    return new ParamsRequestBuilder();
  }

  public void enqueue(RequestWrapper requestWrapper, ResponseParser parser) {
    final ResponseParser capturedParser;
    if (parser == null) {
      capturedParser = ResponseParser.DEFAULT;
    } else {
      capturedParser = parser;
    }

    // Read once here and passed to every parser callback for this call.
    final int id = requestWrapper.getRequest().getId();

    Call call = requestWrapper.getCall();
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        notifyFailure(call, e, capturedParser, id);
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          // When call.isCanceled() holds, the response is never parsed and is reported as a "Canceled!"
          // failure.
          if (call.isCanceled()) {
            notifyFailure(call, new IOException("Canceled!"), capturedParser, id);
            return;
          }

          // A response the parser rejects becomes a failure whose message carries the HTTP status,
          // so a 404 ends the message with 404; parseResponse is then never called.
          if (!capturedParser.isValidResponse(response, id)) {
            notifyFailure(call, new IOException("request failed, reponse's code is : " + response.code()), capturedParser, id);
            return;
          }

          Object object = capturedParser.parseResponse(response, id);
          notifySuccess(object, capturedParser, id);
        } catch (Exception e) {
          notifyFailure(call, e, capturedParser, id);
        } finally {
          // The body is closed on every path, including cancel and rejection, and only after
          // parseResponse has returned, so the parser must finish reading the body before it
          // returns.
          if (response.body() != null) {
            response.body().close();
          }
        }
      }
    });
  }

  public void notifyFailure(final Call call, final Exception e, final ResponseParser parser,
      final int id) {
    if (parser == null) {
      return;
    }
    // Both parser calls run in one task on the executor, so onAfter always follows onError for
    // this notification.
    executorProvider.execute(new Runnable() {
      @Override
      public void run() {
        parser.onError(call, e, id);
        parser.onAfter(id);
      }
    });
  }

  public void notifySuccess(final Object object, final ResponseParser parser, final int id) {
    if (parser == null) {
      return;
    }
    executorProvider.execute(new Runnable() {
      @Override
      public void run() {
        parser.onResponse(object, id);
        parser.onAfter(id);
      }
    });
  }
}
