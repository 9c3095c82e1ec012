package com.calravo.taodada.account.domain;

/**
 * The user information the login answers with (nickname and the rest), as JsBridgeUserInfo hands
 * it to the web page: the same fields as LoginData, under the name the bridge uses.
 */
public class UserInfoBean extends LoginData {

    private static final long serialVersionUID = 1L;
}
