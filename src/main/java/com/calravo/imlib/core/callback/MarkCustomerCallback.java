package com.calravo.imlib.core.callback;

/**
 * The result of rating the agent.
 */
public interface MarkCustomerCallback {

    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
