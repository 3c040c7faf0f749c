/*
 * Copies each animated float into the ripple's touchX, moving the ripple centre. It requests no
 * redraw itself; redraws come from the radius updates running alongside.
 */
package com.jalmebex.ui.backup.widget;

class RippleCenterXListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    RippleCenterXListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        outer.touchX = f;
    }

}
