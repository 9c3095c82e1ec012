package com.calravo.taodada.thirdpart.model;

/**
 * An ad recall from a WeChat mini program: the page to open and the ad's track id.
 */
public class AFPMinpCallbackBean {

    private String afpurl;
    private String trackId;

    public String getAfpurl() {
        return afpurl;
    }

    public void setAfpurl(String afpurl) {
        this.afpurl = afpurl;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
