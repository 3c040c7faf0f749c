package com.jalmebex.ui.backup.widget;

/**
 * b() continues with the holdDuration expand (1200 ms) only if the finger is still down. After a
 * release, onRelease has already started its own expand.
 */
class RippleResetListener implements com.d.a.b_2 {

    RippleResetListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void b(com.d.a.a_2 animator) {
        if (!outer.released)
            outer.startExpand(outer.holdDuration);
        outer.redrawer.runThrottled(true);
    }

    public void a(com.d.a.a_2 animator) {
    }

    public void c(com.d.a.a_2 animator) {
    }

    public void d(com.d.a.a_2 animator) {
    }

}
