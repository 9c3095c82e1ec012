/*
 * A base model whose PagedData methods report no next page and a null next query. A subclass that
 * overrides neither describes a single page with no follow-up query.
 */
package com.calravo.taodada.domain.base;

import com.priletor.basebusiness.domain.base.PagedData;

import java.io.Serializable;
import java.util.Map;

public class BaseData implements PagedData, Serializable {
    private static final long serialVersionUID = 7284745062625128530L;

    @Override
    public String toString() {
        return "BaseData{" +
                '}';
    }

    @Override
    public Map<String, String> getNext_query() {
        return null;
    }

    @Override
    public boolean hasNextPage() {
        return false;
    }
}
