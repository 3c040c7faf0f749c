/*
 * Writes each animated int, from alphaStartOuter up to alphaEndOuter, into innerPaint's alpha and
 * requests a redraw, showing the centred circle.
 */
package com.jalmebex.ui.backup.widget;

class RippleOuterAlphaListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    RippleOuterAlphaListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        int i = ((Integer) animation.getAnimatedValue()).intValue();
        outer.innerPaint.setAlpha(i);
        outer.redrawer.runThrottled(false);
    }

}
