package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.message.UserInfo;

/**
 * The agent assigned to the user, with the session id, or why none was.
 */
public interface CustomerInfoListener {

    void onCustomerAssigned(UserInfo userInfo, String sessionId, boolean fakeUser);

    void onCustomerAssignFailed(int errorCode, String errorMessage);
}
