/*
 * Holds a parsed reply's status, bid, message and payload, and answers from them whether it
 * succeeded, has data or has another page. The paging methods look into data only when it is a
 * PagedData; any other payload reads as having no next page and a null next query.
 */
package com.priletor.basebusiness.domain.base;

import java.io.Serializable;
import java.util.Map;

/**
 * The server's reply envelope: {"status":0,"bid":0,"message":"","data":{...}}; status 0 is
 * success. A paged payload (PagedData) carries the next page's query.
 */
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, so a reply that never sets status reads as failed.
     */
    private int status = -1;
    private int bid;
    private String message;
    private T data;

    public boolean isSuccess() {
        return status == 0;
    }

    public boolean hasData() {
        return data != null;
    }

    public Map<String, String> getNextQuery() {
        return data instanceof PagedData ? ((PagedData) data).getNext_query() : null;
    }

    public boolean hasNextPage() {
        return data instanceof PagedData && ((PagedData) data).hasNextPage();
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
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
