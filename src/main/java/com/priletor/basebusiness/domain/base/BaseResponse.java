package com.priletor.basebusiness.domain.base;

import java.io.Serializable;
import java.util.Map;

/**
 * The backend's response envelope: status 0 is success; bid, message (or info) describe an error;
 * data is the payload; next_query and has_next_page drive paging.
 */
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status = -1;
    private int bid;
    private String message;
    private String info;
    private T data;
    private Map<String, String> next_query;
    private boolean has_next_page;

    public boolean isSuccess() {
        return status == 0;
    }

    public boolean hasData() {
        return data != null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getMessage() {
        return message != null ? message : info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfo() {
        return info != null ? info : message;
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

    public Map<String, String> getNextQuery() {
        return next_query;
    }

    public void setNext_query(Map<String, String> next_query) {
        this.next_query = next_query;
    }

    public boolean hasNextPage() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }
}
