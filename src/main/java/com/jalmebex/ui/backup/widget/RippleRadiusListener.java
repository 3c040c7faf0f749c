package com.jalmebex.ui.backup.widget;

/**
 * The only geometry listener that requests a redraw, so it also redraws the center moves.
 */
class RippleRadiusListener implements com.d.a.am {

    RippleRadiusListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void a(com.d.a.af animation) {
        float f = ((Float) animation.h()).floatValue();
        outer.rippleRadius = f;
        outer.redrawer.runThrottled(false);
    }

}
