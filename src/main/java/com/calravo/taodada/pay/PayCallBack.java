/*
 * Receives the outcome of a payment: success, a user cancel, or an error with a numeric code.
 */
package com.calravo.taodada.pay;

public interface PayCallBack {
    void onSuccess(String payType, String message);
    void onCancel(String message);
    void onError(String payType, int errorCode, String message);
}
