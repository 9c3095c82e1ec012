package com.calravo.imlib.core.http;

import com.calravo.core.exception.NetWorkError;

/**
 * The answer to one ApiClient request: the parsed response, or the network error it failed with.
 */
public interface RequestCallback<T> {

    void onSuccess(T response);

    void onFailure(NetWorkError error);
}
