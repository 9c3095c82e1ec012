/*
 * Plain data holder of boxed values, so any field can be null when unset. AlarmService looks a row
 * up by adType and notificationId. It then copies template, query, backTemplate and backQuery into
 * the click JSON, and ticker, title and text into the notification. NotificationInfo extends it
 * unchanged.
 */
package com.priletor.microshop.materialcalendar;

/**
 * A stored reminder (greenDAO entity of NotificationDBInfoDao): which ad or product it is for, the
 * day window and time of day it fires at (seconds), the notification texts and where a tap leads.
 */
public class NotificationDBInfo {
    private Long id;
    /**
     * Together with notificationId, this is the key AlarmService passes to the lookup;
     * AlarmService sends 0 when its intent lacks adType.
     */
    private Integer adType;
    private String notificationId;
    private Long startTime;
    private Long endTime;
    /**
     * A time of day in seconds has the form TimeUtils.secondsOfDay returns, so 09:30 local time is
     * 9 * 3600 + 30 * 60 = 34200.
     */
    private Long notificationTime;
    private String ticker;
    private String title;
    private String text;
    private String template;
    private String query;
    private String backTemplate;
    private String backQuery;
    private Integer notificationSwitch;
    private String statUrl;
    private String extraInfo;
    private String msgImgUrl;

    /**
     * NotificationInfo's implicit constructor calls this one.
     */
    public NotificationDBInfo() {
    }

    /**
     * Parameters follow the field order above; several neighbours share a type, as ticker, title
     * and text do, so a swapped pair still compiles.
     */
    public NotificationDBInfo(Long id, Integer adType, String notificationId, Long startTime, Long endTime, Long notificationTime, String ticker, String title, String text, String template, String query, String backTemplate, String backQuery, Integer notificationSwitch, String statUrl, String extraInfo, String msgImgUrl) {
        this.id = id;
        this.adType = adType;
        this.notificationId = notificationId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.notificationTime = notificationTime;
        this.ticker = ticker;
        this.title = title;
        this.text = text;
        this.template = template;
        this.query = query;
        this.backTemplate = backTemplate;
        this.backQuery = backQuery;
        this.notificationSwitch = notificationSwitch;
        this.statUrl = statUrl;
        this.extraInfo = extraInfo;
        this.msgImgUrl = msgImgUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Unboxing this to int throws NullPointerException when adType is null.
     */
    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Boxed like the other times, so unboxing a null value to long throws.
     */
    public Long getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(Long notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Body text of the notification AlarmService posts, after ticker and title.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * AlarmService copies this into the click JSON under the key template; query, backTemplate and
     * backQuery follow the same path.
     */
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

    public String getBackTemplate() {
        return backTemplate;
    }

    public void setBackTemplate(String backTemplate) {
        this.backTemplate = backTemplate;
    }

    public String getBackQuery() {
        return backQuery;
    }

    public void setBackQuery(String backQuery) {
        this.backQuery = backQuery;
    }

    /**
     * Boxed flag, so reading it into an int needs a null check first.
     */
    public Integer getNotificationSwitch() {
        return notificationSwitch;
    }

    public void setNotificationSwitch(Integer notificationSwitch) {
        this.notificationSwitch = notificationSwitch;
    }

    public String getStatUrl() {
        return statUrl;
    }

    public void setStatUrl(String statUrl) {
        this.statUrl = statUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getMsgImgUrl() {
        return msgImgUrl;
    }

    public void setMsgImgUrl(String msgImgUrl) {
        this.msgImgUrl = msgImgUrl;
    }
}
