/*
 * Holds the two fields this app keeps from WeChat's access-token answer: the token and the openid.
 * toString shows only the openid, so logging the object never prints the token.
 */
package com.calravo.taodada.wxapi.domain;

import java.io.Serializable;

/**
 * WeChat's answer to sns/oauth2/access_token for the code a sign-in gave.
 */
public class AccessToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String toString() {
        return "AccessToken{openid='" + openid + "'}";
    }
}
