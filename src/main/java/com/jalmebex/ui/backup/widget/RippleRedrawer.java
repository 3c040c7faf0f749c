/*
 * onRun only invalidates the ripple's view; ThrottledRunner decides when onRun is called.
 */
package com.jalmebex.ui.backup.widget;

/**
 * Redraws the ripple's view, at most once every 15 ms unless forced.
 */
class RippleRedrawer extends ThrottledRunner {
    final TouchRipple outer;

    RippleRedrawer(TouchRipple outer) {
        this.outer = outer;
    }

    @Override
    protected void onRun() {
        outer.view.invalidate();
    }
}
