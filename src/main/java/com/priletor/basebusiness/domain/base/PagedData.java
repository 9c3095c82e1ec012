package com.priletor.basebusiness.domain.base;

import java.util.Map;

/**
 * A response payload that carries the cursor of the next page.
 */
public interface PagedData {

    Map<String, String> getNext_query();

    boolean hasNextPage();
}
