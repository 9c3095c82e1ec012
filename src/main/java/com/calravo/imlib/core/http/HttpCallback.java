package com.calravo.imlib.core.http;

/**
 * The callback ImChatService hands to ApiClient.request for each chat HTTP request.
 */
public interface HttpCallback<T> extends RequestCallback<T> {
}
