package com.calravo.imlib.core.callback;

/**
 * The result of a draft or delete operation.
 */
public interface DraftCallback<T> {

    void onSuccess(T result);

    void onProgress(int progress);

    void onError(int errorCode, String errorMessage);
}
