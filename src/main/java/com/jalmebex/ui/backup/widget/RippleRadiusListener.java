/*
 * Stores each animated float as rippleRadius and requests a redraw; that redraw also shows the
 * centre updates made by the X and Y listeners.
 */
package com.jalmebex.ui.backup.widget;

class RippleRadiusListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    RippleRadiusListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        outer.rippleRadius = f;
        outer.redrawer.runThrottled(false);
    }

}
