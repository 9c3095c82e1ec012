package com.calravo.imlib.core.callback;

/**
 * The result of the IM login.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
