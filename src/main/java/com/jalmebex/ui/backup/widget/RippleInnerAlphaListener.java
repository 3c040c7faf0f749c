package com.jalmebex.ui.backup.widget;

/**
 * Despite the name, this sets the ripplePaint alpha (the circle at the touch point), not
 * innerPaint.
 */
class RippleInnerAlphaListener implements com.d.a.am {

    RippleInnerAlphaListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void a(com.d.a.af animation) {
        int i = ((Integer) animation.h()).intValue();
        outer.ripplePaint.setAlpha(i);
        outer.redrawer.runThrottled(false);
    }

}
