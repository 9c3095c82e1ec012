package com.calravo.taodada.ad.domain;

import java.io.Serializable;

/**
 * One splash ad of the animation list; stored as JSON with its download and read back by
 * SplashAdManager. Times are unix seconds, keep_time is seconds on screen.
 */
public class AdvertiseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String img_url;
    private int keep_time;
    private long start_time;
    private long end_time;
    private String template;
    private String query;
    private boolean onlyWifi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getKeep_time() {
        return keep_time;
    }

    public void setKeep_time(int keep_time) {
        this.keep_time = keep_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }
}
