/*
 * Ending hook for the centred-circle fade built by TouchRipple.fadeIn. When it finishes while the
 * touch is still held, the ripple starts expanding over holdDuration, 1200 ms by default.
 */
package com.jalmebex.ui.backup.widget;

class RippleResetListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    RippleResetListener(TouchRipple par) {
        outer = par;
    }

    final TouchRipple outer;

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        if (!outer.released)
            outer.startExpand(outer.holdDuration);
        // Runs whether or not the expansion started, passing true as at the end of every animation
        // here.
        outer.redrawer.runThrottled(true);
    }

    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

}
