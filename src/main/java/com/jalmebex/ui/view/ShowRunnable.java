/*
 * Wraps setShown(true) as a Runnable so the fade-in can be posted or scheduled.
 */
package com.jalmebex.ui.view;

/** Fades a FadeHelper in. */
class ShowRunnable implements Runnable {
    final FadeHelper helper;

    ShowRunnable(FadeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.setShown(true);
    }
}
