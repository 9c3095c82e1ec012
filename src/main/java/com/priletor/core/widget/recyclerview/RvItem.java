package com.priletor.core.widget.recyclerview;

/**
 * A row of a paged list (BaseRvModel's items, RvFragment's showData).
 */
public interface RvItem {
}
