/*
 * Adds a User-Agent header and an asi header to each outgoing request, each one switchable in the
 * constructor, then passes the request on down the chain.
 */
package com.priletor.core.network.retrofit;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

public class HeaderInterceptor implements Interceptor {

  /**
   * Generated once per class load as 32 hex characters, the 36-character UUID text minus its four
   * dashes, so every request from the process carries the same value.
   */
  public static final String asiValue = UUID.randomUUID().toString().replace("-", "");

  private boolean addUserAgent = true;
  private boolean addAsi = true;


  public HeaderInterceptor() {

  }


  public HeaderInterceptor(boolean addUserAgent, boolean addAsi) {
    this.addUserAgent = addUserAgent;
    this.addAsi = addAsi;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request originalRequest = chain.request();
    Request.Builder requestBuilder = originalRequest.newBuilder();

    if (addUserAgent) {
      requestBuilder.header("User-Agent", buildUserAgent());
    }

    if (addAsi) {
      requestBuilder.header("asi", asiValue);
    }
    return chain.proceed(requestBuilder.build());
  }

  public static String buildUserAgent() {
    // When http.agent is unset, string concatenation makes the agent start with the text null.
    String agent = System.getProperty("http.agent") + " " + Version.userAgent();
    StringBuffer sb = new StringBuffer();
    for (int i = 0, length = agent.length(); i < length; i++) {
      char c = agent.charAt(i);
      if (c <= '\u001f' && c != '\t' || c >= '\u007f') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }

    return sb.toString();
  }
}
