/*
 * Clears tapPending so the tap no longer counts as waiting for its press effect, then starts
 * fadeIn with the ripple's tapDelay.
 */
package com.jalmebex.ui.backup.widget;

/**
 * The press effect: run after the tap timeout (or at once by a quick ACTION_UP), it fades the
 * inner circle in.
 */
class RipplePressRunnable implements Runnable {
    final TouchRipple outer;

    RipplePressRunnable(TouchRipple outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.tapPending = false;
        outer.fadeIn(outer.tapDelay);
    }
}
