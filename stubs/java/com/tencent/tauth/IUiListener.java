/*
 * Stand-in for the QQ (tauth) SDK's UI result listener (the SDK is not served).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
