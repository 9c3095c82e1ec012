package com.calravo.taodada.domain;

import java.io.Serializable;

/**
 * A QQ user as Graph API's get_simple_userinfo describes them, with the openid of the sign-in.
 */
public class QQUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gender;
    private String nickname;
    private String figureurl_2;
    private String openid;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFigureurl_2(String figureurl_2) {
        this.figureurl_2 = figureurl_2;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
