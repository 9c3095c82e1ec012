/*
 * Mirrors the fields read from WeChat's user-info answer, with a plain getter and setter for each.
 * UserInfo is built from it by renaming the fields. toString shows only openid and nickname,
 * leaving out unionid, sex and the avatar address.
 */
package com.calravo.taodada.wxapi.domain;

import java.io.Serializable;

/**
 * WeChat's sns/userinfo answer; stored whole as JSON (WX_USER_INFO_KEY) and sent as
 * original_user_info.
 */
public class WXUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openid;
    private String unionid;
    private String nickname;
    /**
     * An int code passed to UserInfo unchanged; it stays 0 unless set.
     */
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    @Override
    public String toString() {
        return "WXUserInfo{openid='" + openid + "', nickname='" + nickname + "'}";
    }
}
