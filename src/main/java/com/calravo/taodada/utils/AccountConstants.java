/*
 * Names the two verification flows: binding an account and logging in.
 */
package com.calravo.taodada.utils;

public interface AccountConstants {
    //验证方式
    enum AuthType {
        BIND_ACCOUNT,
        LOGIN_IN
    }
}
