package com.calravo.taodada.thirdpart;

/**
 * Login channels, bind channels and three result states. The constant order sets ordinal(), so
 * reordering changes any stored ordinal.
 */
public enum ThirdParty {
  /**
   * 登录类型
   * LOGIN_BY_WECHAT： 以微信形式登录
   * LOGIN_BY_TAOBAO： 以淘宝形式登录
   * LOGIN_BY_QQ:      以qq形式登录
   * LOGIN_BY_PHONE: 以手机号登录
   * LOGIN_BY_WEB：以web方式登录
   * */
  LOGIN_BY_WECHAT, LOGIN_BY_TAOBAO, LOGIN_BY_QQ,LOGIN_BY_PHONE,LOGIN_BY_WEB,

  /**
   *绑定类型
   * BIND_BY_WECHAT： 绑定微信登录
   * BIND_BY_TAOBAO： 绑定淘宝登录
   * BIND_BY_QQ:      绑定qq登录
   * BIND_BY_PHONE: 绑定手机号
   *  */
  BIND_BY_WECHAT, BIND_BY_TAOBAO, BIND_BY_QQ,BIND_BY_PHONE,

  /**
   * 其他参数说明
   * BIND_PHONE_SUCCESS: 绑定手机号成功
   * NEED_BIND:  需要绑定
   * IN_BLACKLIST:  在黑名单中
   */
  BIND_PHONE_SUCCESS, NEED_BIND, IN_BLACKLIST
}
