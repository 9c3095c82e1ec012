/*
 * Collects device, app, network and login details into an AndroidClientInfo and serializes it with
 * fastjson, building a fresh JSON string on every call. Every value is read at call time from the
 * application context, the shared storage and UserSession, so the output reflects the current
 * login state.
 */
package com.calravo.taodada.business.repository;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priletor.core.util.ChannelUtil;
import com.priletor.core.util.ScreenUtil;
import com.calravo.core.utils.net.NetworkUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.config.AppPrefs;
import com.calravo.taodada.domain.AndroidClientInfo;
import com.calravo.taodada.utils.AppVersion;
import com.calravo.taodada.utils.SystemUtils;

/**
 * 客户端信息获取工厂类
 */
public class ClientInfoFactory {
    public static String getClientInfoJson() {
        AndroidClientInfo clientInfo = new AndroidClientInfo();
        clientInfo.setPlatform("android");
        clientInfo.setPackageName(SystemUtils.getPackageName());
        clientInfo.setVersion(com.calravo.taodada.utils.AppVersion.getVersionName(CoreApplication.getAppContext()));
        clientInfo.setChannel(ChannelUtil.getChannel());
        clientInfo.setImei(com.calravo.taodada.utils.AppVersion.getImei(CoreApplication.getAppContext()));
        clientInfo.setDeviceId(com.calravo.taodada.utils.AppVersion.getDeviceId(CoreApplication.getAppContext()));

        // Falls back to the string 0 when storage holds no uid; this value is independent of the
        // UserSession id written by setUid below.
        clientInfo.setUserId(NetworkManager.getInstance().getStorage().getString("uid", "0"));
        clientInfo.setXingeToken(AppPrefs.getPushToken(CoreApplication.getAppContext()));
        clientInfo.setSdkVersion(android.os.Build.VERSION.RELEASE);
        clientInfo.setNet(NetworkUtils.getNetworkType(CoreApplication.getAppContext()));
        clientInfo.setScreen(ScreenUtil.getScreenSize());
        // TextUtils.concat joins the brand and the model with one space, so brand A and model B
        // give the text "A B".
        clientInfo.setDeviceBrand(
                TextUtils.concat(
                        com.calravo.taodada.utils.AppVersion.getBrand(),
                        " ",
                        com.calravo.taodada.utils.AppVersion.getModel()).toString());
        clientInfo.setM_cck_access_token(UserSession.getToken());
        clientInfo.setUid(UserSession.getUserId());
        return JSON.toJSONString(clientInfo);
    }
}
