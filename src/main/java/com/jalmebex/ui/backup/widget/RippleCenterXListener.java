package com.jalmebex.ui.backup.widget;

/**
 * Stores each animated value in touchX. No redraw is requested here; RippleRadiusListener, which
 * runs on the same duration, requests it.
 */
class RippleCenterXListener implements com.d.a.am {

    RippleCenterXListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void a(com.d.a.af animation) {
        float f = ((Float) animation.h()).floatValue();
        outer.touchX = f;
    }

}
