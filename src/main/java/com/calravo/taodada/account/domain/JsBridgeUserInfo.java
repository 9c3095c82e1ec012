/*
 * Serializable holder that pairs the login user record with the WeChat basic user info, so both
 * can travel together to the front end through plain getters and setters.
 */
package com.calravo.taodada.account.domain;

import com.calravo.taodada.wxapi.domain.WXUserInfo;

import java.io.Serializable;

/**
 * description : 提供给前端的用户信息,包括登录用户信息和微信基本信息<br/>
 */
public class JsBridgeUserInfo implements Serializable {

    /**
     * Keep this value fixed, because changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2576470648955381288L;

    //------ 登录接口返回的用户信息字段 ------//

    private UserInfoBean userInfo;//用户信息(昵称等)

    //------ 由微信SDK获取的微信基础用户信息 ------//

    private WXUserInfo weChatUserInfo;//微信用户基础信息


    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public WXUserInfo getWeChatUserInfo() {
        return weChatUserInfo;
    }

    public void setWeChatUserInfo(WXUserInfo WXUserInfo) {
        this.weChatUserInfo = WXUserInfo;
    }
}
