package com.calravo.emoji.bean;

/**
 * A set of emoji pages: how many pages it has and whether page dots are shown for it.
 */
public class PageSetEntity {

    private final int pageCount;
    private final boolean showIndicator;

    public PageSetEntity(int pageCount, boolean showIndicator) {
        this.pageCount = pageCount;
        this.showIndicator = showIndicator;
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }
}
