/*
 * Page contract: check visibility, obtain or remove a PageItem by index, and scroll or settle by
 * float amounts.
 */
package com.jalmebex.ui.view;

public interface PageController {
    boolean isPageVisible(int i);

    void removePage(int i);

    com.jalmebex.media.bitmap.PageItem obtainPage(int i, boolean z);

    void scrollTo(float f, float f2);

    void scrollBy(float f, float f2);

    void settle(float f, boolean z);
}
