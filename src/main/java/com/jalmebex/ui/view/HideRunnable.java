/*
 * A Runnable that, each time it runs, calls setShown(false) on the FadeHelper given at
 * construction.
 */
package com.jalmebex.ui.view;

/** Fades a FadeHelper out. */
class HideRunnable implements Runnable {
    final FadeHelper helper;

    HideRunnable(FadeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.setShown(false);
    }
}
