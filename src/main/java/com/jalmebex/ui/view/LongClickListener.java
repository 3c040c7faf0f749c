/*
 * On a long click, reads ImageNavigationGridView's selectedIndex. When it is set and an adapter
 * exists, it seeds the drag fields PageCursor reads and then calls onItemLongClick.
 */
package com.jalmebex.ui.view;

import android.view.View;

/** Passes a long click on the selected cell of ImageNavigationGridView to its adapter; a drag selection starts there. */
class LongClickListener implements View.OnLongClickListener {
    final ImageNavigationGridView view;

    LongClickListener(ImageNavigationGridView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        int index = view.selectedIndex;
        if (index == -1 || view.adapter == null) {
            return false;
        }
        // rangeStart..rangeEnd starts as this single cell, the span PageCursor later widens.
        view.dragStartIndex = view.dragEndIndex = index;
        view.rangeStart = index;
        view.rangeEnd = index + 1;
        view.adapter.onItemLongClick(index);
        return true;
    }
}
