/*
 * Copies each animated float into touchY. Like the X listener, it leaves redrawing to the
 * concurrent radius updates.
 */
package com.jalmebex.ui.backup.widget;

class RippleCenterYListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    RippleCenterYListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        outer.touchY = f;
    }

}
