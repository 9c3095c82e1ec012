/*
 * A plain bean of string fields that describes the calling app, device and user. Every field
 * starts null, and each has one getter and one setter. Because fastjson takes each JSON key from
 * the getter name, renaming a getter changes the key the server receives. For example,
 * getXingeToken yields "xingeToken" and getChannel_type yields "channel_type".
 */
package com.calravo.imlib.core.http;

/**
 * The "client" parameter of every signed chat request (ImApiParams.buildClientInfoJson): the app,
 * device and user the request comes from. fastjson writes it through its getters.
 */
public class ClientInfo {

    private String platform;
    private String packageName;
    private String version;
    private String channel;
    private String imei;
    private String xingeToken;
    private String deviceId;
    private String shopToken;
    private String ageGroup;
    private String userId;
    private String sessionId;
    private String sdkVersion;
    private String net;
    private String screen;
    private String deviceBrand;
    private String pid;
    /**
     * The only snake_case field; its JSON key keeps the underscore, unlike the camelCase keys of
     * the other fields.
     */
    private String channel_type;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getXingeToken() {
        return xingeToken;
    }

    public void setXingeToken(String xingeToken) {
        this.xingeToken = xingeToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getShopToken() {
        return shopToken;
    }

    public void setShopToken(String shopToken) {
        this.shopToken = shopToken;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Renaming this getter to camelCase would change the JSON key from channel_type to
     * channelType.
     */
    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }
}
