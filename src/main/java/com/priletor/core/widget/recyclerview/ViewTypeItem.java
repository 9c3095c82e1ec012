package com.priletor.core.widget.recyclerview;

/**
 * A row that names its ItemViewDelegate: getViewType() is the delegate's class name, which
 * BaseRVMultiAdapter instantiates to bind the row.
 */
public interface ViewTypeItem extends RvItem {

    String getViewType();
}
