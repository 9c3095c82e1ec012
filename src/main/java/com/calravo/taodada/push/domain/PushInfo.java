/*
 * Mutable bean of ten fields filled from a push message's JSON. Each field has a one-line getter
 * and setter, with no checks or derived values. Validity is not tested here: whoever reads
 * startTime and endTime must compare them with the current epoch milliseconds.
 */
package com.calravo.taodada.push.domain;

/**
 * A push message's JSON: what to show, when it is valid (epoch ms), and the page a tap opens
 * (template/query) with the page back leads to (backTemplate/backQuery).
 */
public class PushInfo {
    private String template;
    private String query;
    private String backTemplate;
    private String backQuery;
    /**
     * Both times are primitive longs, so a message that leaves them out reads as 0, not null.
     */
    private long startTime;
    private long endTime;
    /**
     * Unlike the two times, the string fields stay null when the message leaves them out.
     */
    private String ticker;
    private String title;
    private String text;
    private String msgImgUrl;

    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
    public String getQuery() { return query; }
    public void setQuery(String query) { this.query = query; }
    public String getBackTemplate() { return backTemplate; }
    public void setBackTemplate(String backTemplate) { this.backTemplate = backTemplate; }
    public String getBackQuery() { return backQuery; }
    public void setBackQuery(String backQuery) { this.backQuery = backQuery; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getTicker() { return ticker; }
    public void setTicker(String ticker) { this.ticker = ticker; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getMsgImgUrl() { return msgImgUrl; }
    public void setMsgImgUrl(String msgImgUrl) { this.msgImgUrl = msgImgUrl; }
}
