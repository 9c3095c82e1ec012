package com.priletor.core.network.retrofit;

import java.io.IOException;
import java.util.UUID;

import okhttp3.ab;
import okhttp3.internal.d_2;
import okhttp3.u;
import okhttp3.z;

public class HeaderInterceptor implements u {

  /**
   * One random 32-character hex value per process, fixed at class load and sent as "asi".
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
  public ab intercept(a_2 chain) throws IOException {

    z originalRequest = chain.a();
    z.a_2 requestBuilder = originalRequest.e();

    if (addUserAgent) {
      requestBuilder.b("User-Agent", buildUserAgent());
    }

    if (addAsi) {
      requestBuilder.b("asi", asiValue);
    }
    return chain.a(requestBuilder.b());
  }

  public static String buildUserAgent() {
    String agent = System.getProperty("http.agent") + " " + d_2.a();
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
