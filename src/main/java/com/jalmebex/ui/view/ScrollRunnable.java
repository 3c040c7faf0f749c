/*
 * Makes a single call to selectItem with -1 and false, which leaves no item selected.
 */
package com.jalmebex.ui.view;

/** Ends the press feedback of ImageNavigationGridView: clears its selection. */
class ScrollRunnable implements Runnable {
    final ImageNavigationGridView view;

    ScrollRunnable(ImageNavigationGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.selectItem(-1, false);
    }
}
