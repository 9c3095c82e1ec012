/*
 * Copies a WXUserInfo into the field names the app sends: openid to open_id, unionid to union_id,
 * nickname to nick_name, headimgurl to avatar, and sex unchanged. It has only getters, so its
 * values stay as they were at construction.
 */
package com.calravo.taodada.wxapi.domain;

import java.io.Serializable;

/**
 * The app's own form of a WeChat user, sent as JSON in the user_info field.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String open_id;
    private String union_id;
    private String nick_name;
    private String avatar;
    private int sex;

    /**
     * info must not be null; each field is read once, here.
     */
    public UserInfo(WXUserInfo info) {
        open_id = info.getOpenid();
        union_id = info.getUnionid();
        nick_name = info.getNickname();
        avatar = info.getHeadimgurl();
        sex = info.getSex();
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }
}
