/*
 * On a long click, reads ImageGridView's selected cell. If there is one and an adapter is set, it
 * primes the drag-selection fields that LongPressTask uses and tells the adapter through
 * onPageScrolled.
 */
package com.jalmebex.ui.view;

import android.view.View;

/** Passes a long click on the selected cell to the adapter; a drag selection starts there. */
class LongClickHandler implements View.OnLongClickListener {
    final ImageGridView view;

    LongClickHandler(ImageGridView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        int index = view.selectedIndex;
        if (index == -1 || view.adapter == null) {
            return false;
        }
        // dragMin..dragMax starts as just this cell, so the first drag step has nothing to
        // deselect.
        view.longPressIndex = view.lastTouchIndex = index;
        view.dragMin = index;
        view.dragMax = index + 1;
        view.adapter.onPageScrolled(index);
        return true;
    }
}
