package com.calravo.taodada.webview;

/**
 * A native result handed back to the page's script (posted on EventBus): the bridge method it
 * answers, a result code and a value.
 */
public class JSParams {
    private String method;
    private int code;
    private String value;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
