/*
 * Click listener for ImageNavigationGridView: it sends the selected index to the adapter's
 * onItemClick, then posts pressRunnable to the view.
 */
package com.jalmebex.ui.view;

import android.view.View;

/** Passes a click on the selected cell of ImageNavigationGridView to its adapter, then ends the press feedback. */
class ClickListener implements View.OnClickListener {
    final ImageNavigationGridView view;

    ClickListener(ImageNavigationGridView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int index = view.selectedIndex;
        // No selection (-1) or no adapter skips the call, but pressRunnable is posted either way.
        if (index != -1 && view.adapter != null) {
            view.adapter.onItemClick(index);
        }
        view.post(view.pressRunnable);
    }
}
