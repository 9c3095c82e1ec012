/*
 * Generic page of comments that implements PagedData, so the next request is read through
 * getNext_query and hasNextPage. The element type T is left open; ProductCommentResponse fixes it
 * to ProductCommentBean.
 */
package com.priletor.microshop.productdetail.fragment.model.comment;

import com.priletor.basebusiness.domain.base.PagedData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A page of comments and the query of the page after it.
 */
public class ProductCommentData<T> implements PagedData, Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> list;
    private Map<String, String> next_query;
    /**
     * Defaults to false when never set, so hasNextPage then reports no further page.
     */
    private boolean has_next_page;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public Map<String, String> getNext_query() {
        return next_query;
    }

    public void setNext_query(Map<String, String> next_query) {
        this.next_query = next_query;
    }

    @Override
    public boolean hasNextPage() {
        return has_next_page;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }
}
