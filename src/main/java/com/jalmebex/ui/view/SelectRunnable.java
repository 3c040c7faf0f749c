/*
 * Makes a single call to select with -1 and false, which leaves no cell of the grid selected.
 */
package com.jalmebex.ui.view;

/** Ends the press feedback: clears the grid's selection. */
class SelectRunnable implements Runnable {
    final ImageGridView view;

    SelectRunnable(ImageGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.select(-1, false);
    }
}
