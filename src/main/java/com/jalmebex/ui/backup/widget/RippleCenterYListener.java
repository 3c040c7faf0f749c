package com.jalmebex.ui.backup.widget;

/**
 * Stores each animated value in touchY. The redraw comes from RippleRadiusListener.
 */
class RippleCenterYListener implements com.d.a.am {

    RippleCenterYListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void a(com.d.a.af animation) {
        float f = ((Float) animation.h()).floatValue();
        outer.touchY = f;
    }

}
