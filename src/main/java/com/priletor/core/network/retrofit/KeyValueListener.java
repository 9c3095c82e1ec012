/*
 * Callback that receives one key and value string pair per call.
 */
package com.priletor.core.network.retrofit;

public interface KeyValueListener {

  void onPair(String key, String value);
}
