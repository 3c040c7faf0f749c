/*
 * Start and end hooks for the ripple-alpha fade built by TouchRipple.fadeOut. At start it cancels
 * the centred-circle fade, clears innerPaint's alpha and, for an ACTION_UP release, schedules
 * message 0 on the ripple's handler.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Handler;

class RippleFadeOutListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    RippleFadeOutListener(TouchRipple par, boolean flag) {
        outer = par;
        fadeIn = flag;
    }

    final TouchRipple outer;
    final boolean fadeIn;

    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        if (null != outer.fadeOutAnim)
            outer.fadeOutAnim.cancel();
        outer.innerPaint.setAlpha(0);
        outer.redrawer.runThrottled(false);
        if (fadeIn) {
        	// Drops any earlier message 0, so repeated releases leave only one pending.
        	outer.handler.removeMessages(0);
        	Handler handler = outer.handler;
        	long l;
        	// The delay is 0 once skipNextDelay has set skipDelay, and tapDelay (150 ms by
        	// default) otherwise. skipDelay is not reset here.
        	if (outer.skipDelay)
        		l = 0L;
        	else
        		l = outer.tapDelay;
            handler.sendEmptyMessageDelayed(0, l);
        }
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        outer.redrawer.runThrottled(true);
    }

    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {}

    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {}

}
