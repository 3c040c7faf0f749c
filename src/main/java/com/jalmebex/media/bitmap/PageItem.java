/*
 * Mutable holder for a page index, so one object can be moved to another page with setPageIndex.
 */
package com.jalmebex.media.bitmap;

/**
 * One page shown by a paged picture view, addressed by its index.
 */
public class PageItem {
    private int pageIndex;

    public PageItem(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
