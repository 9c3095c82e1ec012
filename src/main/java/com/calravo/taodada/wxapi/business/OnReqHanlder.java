/*
 * Parses a JSON string into a WXMinipCallBackBean and acts only when its type is 2. In that case
 * the bean's query is parsed again as an AFPMinpCallbackBean, and if that carries a non-empty
 * afpurl, an "afp"/"wechat_app_recall" statistic is sent with its trackId before the user is
 * routed on.
 */
package com.calravo.taodada.wxapi.business;

import android.content.Context;

import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.thirdpart.WXMinipCallBackBean;
import com.calravo.taodada.thirdpart.model.AFPMinpCallbackBean;
import com.calravo.taodada.webview.activity.WebViewActivity;

public class OnReqHanlder {

    public void handleReq(Context context, String from) {
        WXMinipCallBackBean bean = JsonUtils.fromJson(from, WXMinipCallBackBean.class);
        if (bean == null) {
            return;
        }
        if (1 == bean.getType()) {// type 1 needs no handling

        } else if (2 == bean.getType()) {
            // query is a nested JSON string; a null parse result is dropped by the null check in
            // afpMinpCallback.
            AFPMinpCallbackBean miniCb = JsonUtils.fromJson(bean.getQuery(), AFPMinpCallbackBean.class);
            afpMinpCallback(context, miniCb);
        }
    }

    /**
     * 点睛回流 小程序统计
     */
    private void afpMinpCallback(Context context, AFPMinpCallbackBean bean) {
        if (bean == null || StringUtils.isEmpty(bean.getAfpurl())) {
            return;
        }
        //点睛回流 微信回流小程序统计
        StatisticManager.getInstance().onEvent("afp", "wechat_app_recall", null, bean.getTrackId());
        // A logged-out user only reaches the login screen; this code does not open afpurl after
        // login.
        if (!UserSession.isLoggedIn()) {
            LoginActivity.startByRouter(context);
        } else {
            WebViewActivity.start(context, bean.getAfpurl());
        }
    }

}
