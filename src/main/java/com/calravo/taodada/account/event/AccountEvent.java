package com.calravo.taodada.account.event;

/**
 * description : 登录事件枚举<br/>
 */
public enum AccountEvent {
    /**
     * A login ends in exactly one of these two states; there is no pending or cancelled value.
     */
    LOGIN_SUCCESS,    // 登录成功
    LOGIN_FAILED;    // 登录失败
}
