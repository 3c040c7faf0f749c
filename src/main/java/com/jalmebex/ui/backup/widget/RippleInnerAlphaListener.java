/*
 * Writes each animated int, from alphaStartInner down to alphaEndInner, into ripplePaint's alpha
 * and requests a redraw, fading the moving ripple circle.
 */
package com.jalmebex.ui.backup.widget;

class RippleInnerAlphaListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    RippleInnerAlphaListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        int i = ((Integer) animation.getAnimatedValue()).intValue();
        outer.ripplePaint.setAlpha(i);
        outer.redrawer.runThrottled(false);
    }

}
