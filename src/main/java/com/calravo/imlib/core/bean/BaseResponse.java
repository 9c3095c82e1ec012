/*
 * The generic envelope that each chat API reply type extends, with T fixed to that reply's data
 * class.
 */
package com.calravo.imlib.core.bean;

/**
 * The chat HTTP API's reply envelope: {"status":0,"info":"...","data":{...}}; status 0 is success.
 */
public class BaseResponse<T> {

    /**
     * Starts at -1, so isSuccess stays false unless a status of 0 is actually set.
     */
    private int status = -1;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Status 0 is success. */
    public boolean isSuccess() {
        return status == 0;
    }

    /**
     * Checks only that data is present; a caller wanting a usable success checks isSuccess as
     * well.
     */
    public boolean isDataLegal() {
        return data != null;
    }
}
