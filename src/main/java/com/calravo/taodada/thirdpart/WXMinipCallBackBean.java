package com.calravo.taodada.thirdpart;

/**
 * What a WeChat mini program hands back to the app (ShowMessageFromWX extInfo): its type and,
 * for type 2, the JSON query of an ad recall.
 */
public class WXMinipCallBackBean {

    private int type;
    private String query;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
