package com.jalmebex.ui.backup.widget;

/**
 * Despite the name, this sets the innerPaint alpha, which is the centered circle.
 */
class RippleOuterAlphaListener implements com.d.a.am {

    RippleOuterAlphaListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void a(com.d.a.af animation) {
        int i = ((Integer) animation.h()).intValue();
        outer.innerPaint.setAlpha(i);
        outer.redrawer.runThrottled(false);
    }

}
