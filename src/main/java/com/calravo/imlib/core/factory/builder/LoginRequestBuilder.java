/*
 * Assembles the login request from state held by ImManager and device details from DeviceUtils,
 * and wraps it in a type-101 Body.Message with a fresh packet id. The uid and auth token are read
 * from preferences under keys named by the app key info. If they were not saved before build,
 * empty strings are sent. MessageHandler.dispatch handles type 102 as the login reply.
 */
package com.calravo.imlib.core.factory.builder;

import android.text.TextUtils;

import com.calravo.core.utils.device.DeviceUtils;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.generator.MsgIdGenerator;
import com.calravo.imlib.core.protocol.Body;

/*
 * 打包登录消息
 */
public class LoginRequestBuilder {

    /**
     * 创建 Body.Message 消息体
     *
     * @param args
     * @return 返回body.message实例对象
     */
    public Body.Message build(Object... args) {
        // The args are never read: every field comes from ImManager, its preferences, and
        // DeviceUtils.
        Body.LoginRequest.Builder loginRequestBuilder = Body.LoginRequest.newBuilder();
        String uid = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getUserIdKey(), "");
        loginRequestBuilder.setUid(TextUtils.isEmpty(uid) ? "" : uid);
        String tokenStr = ImManager.getInstance().getPreference(ImManager.getInstance().getAppKeyInfo().getAuthTokenKey(), "");
        loginRequestBuilder.setToken(TextUtils.isEmpty(tokenStr) ? "" : tokenStr);
        loginRequestBuilder.setAppVersion(DeviceUtils.getVersionName(ImManager.getInstance().getContext()));
        loginRequestBuilder.setPlatform(DeviceUtils.getPlatform());
        loginRequestBuilder.setDeviceInfo(DeviceUtils.getDeviceInfo(ImManager.getInstance().getContext()));
        // Only the uid, token and device identifier are guarded against empty values. Version,
        // platform, device info and package name are passed as returned.
        String identifier = DeviceUtils.getDeviceId(ImManager.getInstance().getContext());
        loginRequestBuilder.setIdentifier(TextUtils.isEmpty(identifier) ? "" : identifier);
        loginRequestBuilder.setPackageName(ImManager.getInstance().getPackageName());

        Body.Message.Builder messageBuilder = Body.Message.newBuilder();
        // Each call draws a new id from MsgIdGenerator, so rebuilding the login produces a
        // distinct packet.
        messageBuilder.setPacketId(MsgIdGenerator.nextId());
        messageBuilder.setMsgType(101);
        messageBuilder.setLoginRequest(loginRequestBuilder);
        return messageBuilder.build();
    }
}
