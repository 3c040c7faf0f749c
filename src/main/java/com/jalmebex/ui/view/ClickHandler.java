/*
 * Click listener for ImageGridView: it reports the selected cell's index to the adapter as a page
 * change, then posts updateRunnable to the view.
 */
package com.jalmebex.ui.view;

import android.view.View;

/** Passes a click on the selected cell to the adapter, then ends the press feedback. */
class ClickHandler implements View.OnClickListener {
    final ImageGridView view;

    ClickHandler(ImageGridView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int index = view.selectedIndex;
        // With no selection (-1) or no adapter the report is skipped, but the post still runs.
        if (index != -1 && view.adapter != null) {
            view.adapter.onPageChanged(index);
        }
        view.post(view.updateRunnable);
    }
}
